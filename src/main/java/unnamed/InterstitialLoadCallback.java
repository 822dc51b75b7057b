package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The connect's ad step: a loaded interstitial is cached, and while the step is open the cached ad
 * shows and the connect ends when it closes; with no ad to show the connect ends at once. An ad
 * loaded after AdLoadTimeout ended the step stays cached.
 */
public class InterstitialLoadCallback extends InterstitialAdLoadCallback implements AdShowListener {
    private final ConnectFragment fragment;

    public InterstitialLoadCallback(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        fragment.interstitialAd = ad;
        AdCache.ad = ad;
        showOrEnd();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        showOrEnd();
    }

    private void showOrEnd() {
        if (!fragment.connecting) return;
        if (InterstitialAds.isReady()) {
            fragment.adShown = true;
            InterstitialAds.show(InterstitialAds.UNIT_ID, this);
        } else {
            AdLoadTimeout.end(fragment);
        }
    }

    @Override
    public void onShown(String id) {
        Analytics.instance.countImpression();
    }

    @Override
    public void onFailed(int code, String message) {
        AdLoadTimeout.end(fragment);
    }

    @Override
    public void onClosed() {
        AdLoadTimeout.end(fragment);
    }
}
