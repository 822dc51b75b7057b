// Stand-in for the Google Mobile Ads SDK's MediationRewardedAdCallback: not served by any registry.
package com.google.android.gms.ads.mediation;

public interface MediationRewardedAdCallback {
}
