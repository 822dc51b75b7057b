/*
 * Turns a Home or Recents press followed by a return to the app into at most one interstitial
 * show. HomeWatcherReceiver sets leftWithHome on the shared instance. onStateChanged, running as a
 * lifecycle observer, consumes that flag on the next ON_START and shows an ad only if policy
 * allows and one is ready. The activity lifecycle callbacks do nothing.
 */
package net.benben.proxy.baby.common.monetize.ad.sdk.splash;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import unnamed.AdPolicy;
import unnamed.AdShowListener;
import unnamed.Analytics;
import unnamed.InterstitialAds;

/**
 * Shows the app-switch interstitial when the app comes back to the foreground (the process
 * lifecycle's ON_START) after the user left it with Home or Recents. The ad shows on the app's
 * activity (AppCfg), so the activity callbacks have nothing to track.
 */
public final class AppSwitchManager implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
    /**
     * The receiver writes to this instance, so the observer must be this same instance to see the
     * flag.
     */
    public static final AppSwitchManager instance = new AppSwitchManager();

    public Application application;
    public HomeWatcherReceiver homeWatcher;
    /**
     * True from a Home or Recents press until the next ON_START clears it.
     */
    boolean leftWithHome;

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Any other event, or a return that no Home or Recents press preceded, does nothing.
        if (event != Lifecycle.Event.ON_START || !leftWithHome) return;
        // Cleared before the checks, so one return gives at most one attempt even when no ad is
        // ready.
        leftWithHome = false;
        if (AdPolicy.canShowAds() && InterstitialAds.isReady()) {
            // A failed show is ignored and not retried.
            InterstitialAds.show(InterstitialAds.UNIT_ID, new AdShowListener() {
                @Override
                public void onFailed(int code, String message) {
                }

                @Override
                public void onShown(String id) {
                    // The analytics event is logged only when the ad actually shows.
                    Analytics.instance.log("ad_inter_app_switch");
                }
            });
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /** Notes a Home or Recents press (CLOSE_SYSTEM_DIALOGS with its reason). */
    public static final class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing reason is null, and calling equals on the literals handles that. Any other
            // reason leaves the flag unchanged.
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                instance.leftWithHome = true;
            }
        }
    }
}
