package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Hides the home screen's native ad view when its ad fails to load.
 */
public final class ConnectNativeAdCallback extends AdListener {
    private final ConnectFragment fragment;

    public ConnectNativeAdCallback(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        fragment.nativeAdView.setVisibility(View.GONE);
    }
}
