package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import net.benben.proxy.baby.app.AppCfg;

/**
 * Shows the cached interstitial on the app's activity.
 */
public final class InterstitialAds {
    /** The interstitial ad unit that the app loads. */
    public static final String UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    public static boolean isReady() {
        return AdCache.hasCachedAd();
    }

    /** Takes the cached ad out of the cache and shows it; call only when isReady(). */
    public static void show(String unitId, AdShowListener listener) {
        InterstitialAd ad = AdCache.ad;
        AdCache.ad = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                listener.onShown(unitId);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                listener.onFailed(error.getCode(), error.toString());
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onClosed();
            }
        });
        ad.show(AppCfg.get().getHoldActivity());
    }
}
