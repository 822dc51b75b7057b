// Stand-in for the Google Mobile Ads SDK's MediationAdLoadCallback: not served by any registry.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<A, C> {
    void onSuccess(A ad);

    void onFailure(AdError adError);
}
