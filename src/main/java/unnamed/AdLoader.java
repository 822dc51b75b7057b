/*
 * A single shared loader that passes interstitial loads to the SDK's InterstitialAd.load with a
 * default AdRequest. The result reaches the callback, not the caller.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Loads interstitials for the app.
 */
public final class AdLoader {
    private static final AdLoader INSTANCE = new AdLoader();

    public static AdLoader get() {
        return INSTANCE;
    }

    /**
     * Each call starts a new request; nothing here skips a load that is already running.
     */
    public void load(Activity activity, String unitId, InterstitialLoadCallback callback) {
        InterstitialAd.load(activity, unitId, new AdRequest.Builder().build(), callback);
    }
}
