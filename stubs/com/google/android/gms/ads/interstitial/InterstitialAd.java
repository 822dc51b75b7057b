// Stand-in for the Google Mobile Ads SDK's InterstitialAd: not served by any registry.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Loads answer on the main looper (an invalid request without an ad unit id, no fill when
 * AdRequest.noFill is set). An ad shows once; click() and dismiss() stand for the user's taps while it is open.
 */
public class InterstitialAd {
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };
    private boolean shown;
    private boolean open;

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "The ad unit ID is empty.", "stand-in"));
            } else if (AdRequest.noFill) {
                loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "stand-in"));
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "stand-in"));
            return;
        }
        shown = open = true;
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
    }

    public void click() {
        if (open) callback.onAdClicked();
    }

    public void dismiss() {
        if (!open) return;
        open = false;
        callback.onAdDismissedFullScreenContent();
    }
}
