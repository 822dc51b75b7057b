package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdRequest;

import net.benben.proxy.baby.common.monetize.ad.template.AdNativeView;

import java.util.Locale;

public final class CommonUtils {
    /** Loads a native ad into the view and shows it; a failed load goes to the callback. */
    public static void loadNativeAd(String unitId, AdNativeView view, ConnectNativeAdCallback callback) {
        new com.google.android.gms.ads.AdLoader.Builder(view.getContext(), unitId)
                .forNativeAd(ad -> {
                    view.show(ad);
                    view.setVisibility(View.VISIBLE);
                })
                .withAdListener(callback)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /** The seconds since start, to one decimal. */
    public static String formatDuration(long start) {
        return String.format(Locale.US, "%.1f", (System.currentTimeMillis() - start) / 1000.0);
    }
}
