/*
 * Loads and shows interstitial ads for the mediation layer through the Mobile Ads InterstitialAd
 * API, and declares legacy native support without serving it. requestInterstitialAd keeps the
 * context, listener and loaded ad in shared fields that showInterstitial reads to display the ad
 * and forward its full-screen events, so a request must come before a show. Rewarded loads go to
 * the base Adapter, initialization reports success at once, and legacy native requests are
 * accepted but not acted on.
 */
package com.google.ads.mediation.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.NativeMediationAdRequest;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

public class CustomTapjoyAdapter extends Adapter implements MediationInterstitialAdapter, MediationNativeAdapter {
    /**
     * Stored by requestInterstitialAd; showing works only when it is an Activity, and it is null
     * before the first request.
     */
    public Context context;
    /**
     * Each interstitial request overwrites it, and every later event of the stored ad is sent
     * here.
     */
    public MediationInterstitialListener listener;
    /**
     * Ad from the latest successful load; null before one arrives and after a failed load.
     */
    public InterstitialAd interstitialAd;

    /**
     * Lifecycle hooks do nothing, so the fields keep their values through pause, resume and
     * destroy.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Reports success without any setup, ignoring the context and configuration list.
     */
    @Override
    public void initialize(@NonNull Context context, @NonNull final InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> list) {
        initializationCompleteCallback.onInitializationSucceeded();
    }

    /**
     * Version 10.1.5, with 1.0.0 returned only if creating the VersionInfo throws.
     */
    @Override
    @NonNull
    public VersionInfo getSDKVersionInfo() {
        try {
            return new VersionInfo(10, 1, 5);
        } catch (Exception e) {
            return new VersionInfo(1, 0, 0);
        }
    }


    /**
     * Rewarded requests fall through to the base Adapter; native loads on this path are not
     * overridden and also use the base class.
     */
    @Override
    public void loadRewardedAd(@NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration, @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        super.loadRewardedAd(mediationRewardedAdConfiguration, mediationAdLoadCallback);
    }

    @Override
    @NonNull
    public VersionInfo getVersionInfo() {
        // The adapter version mirrors the SDK version, 10.1.5.
        return getSDKVersionInfo();
    }

    @Override
    public void requestInterstitialAd(@NonNull Context context, @NonNull final MediationInterstitialListener mediationInterstitialListener, @NonNull Bundle bundle, @NonNull MediationAdRequest mediationAdRequest, @Nullable Bundle bundle2) {
        try {
            // Saved ahead of the load so the callbacks and showInterstitial act on this request's
            // context and listener.
            this.context = context;
            this.listener = mediationInterstitialListener;
            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad unit ID is read from the bundle's server parameter and is null if that key is
            // absent; the AdRequest is a default one, not built from mediationAdRequest.
            InterstitialAd.load(context, bundle.getString(MediationConfiguration.CUSTOM_EVENT_SERVER_PARAMETER_FIELD), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                    super.onAdLoaded(loadedAd);
                    // Set before notifying, so a show called from the listener's onAdLoaded
                    // already has the ad.
                    interstitialAd = loadedAd;
                    listener.onAdLoaded(CustomTapjoyAdapter.this);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // A failed load discards any earlier ad; a later show then does nothing.
                    interstitialAd = null;
                    listener.onAdFailedToLoad(CustomTapjoyAdapter.this, loadAdError);
                }
            });
        } catch (Exception e) {
            // A throw while starting the load is only printed and no listener callback follows.
            e.printStackTrace();
        }
    }

    @Override
    public void showInterstitial() {
        try {
            // An Activity is needed for show; a null or non-Activity context sends error code -1
            // through onAdFailedToLoad when a listener is set, then returns.
            if (context == null || !(context instanceof Activity)) {
                if (listener != null) {
                    AdError adError = new AdError(-1, "NULL", "context is Null");
                    listener.onAdFailedToLoad(this, adError);
                }
                return;
            }
            Activity activity = (Activity) context;
            // Without a loaded ad the call ends quietly, with nothing sent to the listener.
            if (interstitialAd != null) {
                // The full-screen callback is replaced on every show.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        if (listener != null) listener.onAdClosed(CustomTapjoyAdapter.this);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // Show failures are passed on as load failures with the SDK's AdError.
                        if (listener != null)
                            listener.onAdFailedToLoad(CustomTapjoyAdapter.this, adError);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Showing is not reported; the listener's opened event comes from
                        // onAdImpression.
                        super.onAdShowedFullScreenContent();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (listener != null) listener.onAdClicked(CustomTapjoyAdapter.this);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        // An impression reaches the listener as the ad opening.
                        if (listener != null) listener.onAdOpened(CustomTapjoyAdapter.this);
                    }
                });
                // Exceptions from setting the callback or showing are caught below and only
                // printed.
                interstitialAd.show(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Legacy native requests are accepted but nothing happens: no load starts and the listener is
     * never called back.
     */
    @Override
    public void requestNativeAd(@NonNull Context context, @NonNull final MediationNativeListener mediationNativeListener, @NonNull Bundle bundle, @NonNull NativeMediationAdRequest nativeMediationAdRequest, @Nullable Bundle bundle2) {

    }


}
