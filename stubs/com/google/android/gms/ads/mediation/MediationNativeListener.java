// Stand-in for the Google Mobile Ads SDK's MediationNativeListener: not served by any registry.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationNativeListener {
    void onAdLoaded(MediationNativeAdapter adapter, UnifiedNativeAdMapper ad);

    void onAdFailedToLoad(MediationNativeAdapter adapter, AdError adError);
}
