// Stand-in for the Google Mobile Ads SDK's MediationConfiguration: not served by any registry.
package com.google.android.gms.ads.mediation;

public class MediationConfiguration {
    /** The server parameters' key for the parameter that the mediation settings give a custom event. */
    public static final String CUSTOM_EVENT_SERVER_PARAMETER_FIELD = "parameter";
}
