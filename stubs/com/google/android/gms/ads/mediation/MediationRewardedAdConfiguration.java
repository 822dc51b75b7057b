// Stand-in for the Google Mobile Ads SDK's MediationRewardedAdConfiguration: not served by any registry.
package com.google.android.gms.ads.mediation;

public class MediationRewardedAdConfiguration {
}
