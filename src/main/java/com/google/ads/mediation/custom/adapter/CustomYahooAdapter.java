/*
 * Loads and shows interstitial ads through the Google Mobile Ads SDK on behalf of a mediation
 * request. requestInterstitialAd takes the ad unit ID from the server parameter, starts an
 * asynchronous InterstitialAd load and keeps the context, listener and resulting ad in public
 * fields. showInterstitial relies on those fields, so it needs a prior successful load and an
 * Activity context. Load outcomes and full-screen events are reported to the
 * MediationInterstitialListener with this adapter as the source. Initialization reports success at
 * once, native and rewarded requests go to the base Adapter, and the lifecycle hooks are empty.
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
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

public class CustomYahooAdapter extends Adapter implements MediationInterstitialAdapter {
    /**
     * Context saved by requestInterstitialAd. showInterstitial casts it to Activity, which
     * InterstitialAd.show requires.
     */
    public Context context;
    /**
     * Receives interstitial load and display events. It is unset until the first request, hence
     * the null checks in showInterstitial.
     */
    public MediationInterstitialListener interstitialListener;
    /**
     * Ad from the last successful load, or null after a failed one. showInterstitial does nothing
     * while it is null.
     */
    public InterstitialAd interstitialAd;


    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> list) {
        // Completes initialization successfully without looking at the configurations.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @Override
    public void loadNativeAd(@NonNull MediationNativeAdConfiguration mediationNativeAdConfiguration, @NonNull MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback) {
        // Native requests are passed unchanged to the base Adapter.
        super.loadNativeAd(mediationNativeAdConfiguration, mediationAdLoadCallback);
    }

    @Override
    public void loadRewardedAd(@NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration, @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        // Rewarded requests are passed unchanged to the base Adapter.
        super.loadRewardedAd(mediationRewardedAdConfiguration, mediationAdLoadCallback);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestInterstitialAd(@NonNull Context context, @NonNull MediationInterstitialListener mediationInterstitialListener, @NonNull Bundle bundle, @NonNull MediationAdRequest mediationAdRequest, @Nullable Bundle bundle1) {
        // The ad unit ID comes from the server-parameter entry of bundle. The request object and
        // second bundle are not read.
        try {
            // Saved first: the load callbacks call interstitialListener, and showInterstitial
            // later reads both fields.
            this.context = context;
            this.interstitialListener = mediationInterstitialListener;
            // No targeting or extras from mediationAdRequest go into this request.
            AdRequest adRequest = new AdRequest.Builder().build();
            // Returns before the ad arrives, and the result comes back through one of the two
            // callbacks. A missing key makes getString return null.
            InterstitialAd.load(context, bundle.getString(MediationConfiguration.CUSTOM_EVENT_SERVER_PARAMETER_FIELD), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    // Set before notifying, so a show started from onAdLoaded has an ad to
                    // display.
                    CustomYahooAdapter.this.interstitialAd = interstitialAd;
                    CustomYahooAdapter.this.interstitialListener.onAdLoaded(CustomYahooAdapter.this);


                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Resetting the field means showInterstitial cannot display an ad from a
                    // previous load.
                    CustomYahooAdapter.this.interstitialAd = null;
                    CustomYahooAdapter.this.interstitialListener.onAdFailedToLoad(CustomYahooAdapter.this, loadAdError);
                }
            });
        } catch (Exception exception) {
            // Errors raised while starting the load are only printed, and the listener is not
            // informed.
            exception.printStackTrace();
        }
    }

    @Override
    public void showInterstitial() {
        try {
            Activity activity;
            // instanceof fails for null as well as for non-Activity contexts, so both reach the
            // error branch.
            if (this.context != null && this.context instanceof Activity) {
                activity = (Activity) this.context;
            } else {
                if (interstitialListener != null) {
                    // Code -1, domain "NULL". A load failure is used because the listener offers
                    // no show-failure method.
                    AdError error = new AdError(-1, "NULL", "context is Null");
                    interstitialListener.onAdFailedToLoad(CustomYahooAdapter.this, error);
                }
                return;
            }

            // No loaded ad means the call ends quietly with no listener callback.
            if (interstitialAd != null) {
                // Attached before show() so that every display event is relayed. A click becomes
                // onAdClicked, a dismissal onAdClosed, a show failure onAdFailedToLoad and an
                // impression onAdOpened.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (interstitialListener != null) {
                            interstitialListener.onAdClicked(CustomYahooAdapter.this);
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        if (interstitialListener != null) {
                            interstitialListener.onAdClosed(CustomYahooAdapter.this);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        if (interstitialListener != null) {
                            interstitialListener.onAdFailedToLoad(CustomYahooAdapter.this, adError);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        // The listener's onAdOpened follows the impression event.
                        // onAdShowedFullScreenContent below only calls super.
                        super.onAdImpression();
                        if (interstitialListener != null) {
                            interstitialListener.onAdOpened(CustomYahooAdapter.this);
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }

                });
                interstitialAd.show(activity);

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        // Gives a fixed version triple, or 1.0.0 if constructing it throws.
        try {
            return new VersionInfo(10, 1, 5);
        } catch (Exception exception) {
            return new VersionInfo(1, 0, 0);
        }
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        // The adapter reports its version as the SDK version.
        return getSDKVersionInfo();
    }
}
