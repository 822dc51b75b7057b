package unnamed;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The loaded interstitial kept for the next show.
 */
public final class AdCache {
    public static InterstitialAd ad;

    public static boolean hasCachedAd() {
        return ad != null;
    }
}
