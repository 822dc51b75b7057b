// Stand-in for the Google Mobile Ads SDK's MediationRewardedAd: not served by any registry.
package com.google.android.gms.ads.mediation;

public interface MediationRewardedAd {
}
