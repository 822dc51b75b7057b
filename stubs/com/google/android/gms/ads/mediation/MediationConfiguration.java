// Stand-in for the Google Mobile Ads SDK's MediationConfiguration: not served by any registry.
package com.google.android.gms.ads.mediation;

public class MediationConfiguration {
}
