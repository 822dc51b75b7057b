// Stand-in for the Google Mobile Ads SDK's MediationNativeAdConfiguration: not served by any registry.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public class MediationNativeAdConfiguration {
    private final Context context;

    public MediationNativeAdConfiguration(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
