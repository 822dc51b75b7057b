/*
 * Robolectric tests for the six custom mediation adapters. They drive each adapter through
 * initialization and through interstitial loading, showing and failure, and drive the two native
 * adapters through native loads. Every listener and callback is a proxy that appends its calls to
 * one shared list, and each test compares that list with an exact sequence of callback names,
 * error codes or mapped ad fields. AdRequest.noFill is a static switch that makes loads fail, and
 * it is reset after each test.
 */
package com.google.ads.mediation.custom.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * One log shared by every recorder in a test, which is why the loops over adapters clear it
     * before each adapter.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * A started activity that each adapter receives as its context and showing activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void answerWithFill() {
        AdRequest.noFill = false;
    }

    /**
     * Each call returns new instances, so no loaded ad carries over from one test or loop to the
     * next.
     */
    private static Adapter[] adapters() {
        return new Adapter[]{new CustomPangleAdapter(), new CustomSmaatoAdapter(), new CustomTapjoyAdapter(),
                new CustomUnityAdapter(), new CustomVerveAdapter(), new CustomYahooAdapter()};
    }

    /** A listener or callback that records each call: its name, then an error's code or the mapped ad. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Only the last argument is inspected, because that is where these callbacks pass the
            // error or the ad.
            Object last = args == null ? null : args[args.length - 1];
            String detail = "";
            // For example, an AdError with code 3 is recorded as "onAdFailedToLoad 3".
            if (last instanceof AdError) detail = " " + ((AdError) last).getCode();
            if (last instanceof UnifiedNativeAdMapper) {
                UnifiedNativeAdMapper ad = (UnifiedNativeAdMapper) last;
                // A native ad is recorded as its headline, body, call to action and advertiser
                // joined by '|'.
                detail = " " + ad.getHeadline() + "|" + ad.getBody() + "|" + ad.getCallToAction() + "|" + ad.getAdvertiser();
            }
            calls.add(method.getName() + detail);
            // Every proxied method returns null; the tests use only the recorded name and detail.
            return null;
        }));
    }

    private MediationInterstitialAdapter request(Adapter adapter, Context context) {
        // The cast requires each adapter to also implement the interstitial adapter interface; an
        // adapter that does not would throw ClassCastException here.
        MediationInterstitialAdapter interstitial = (MediationInterstitialAdapter) adapter;
        Bundle serverParameters = new Bundle(); // the ad unit id that the mediation settings give
        // Passes the ad unit id under the custom event parameter key, which is where the mediation
        // settings put it.
        serverParameters.putString(MediationConfiguration.CUSTOM_EVENT_SERVER_PARAMETER_FIELD, "interstitial-unit");
        // The ad request and extras are null, and every listener event goes to calls.
        interstitial.requestInterstitialAd(context, recorder(MediationInterstitialListener.class), serverParameters, null, null);
        return interstitial;
    }

    private void requestNativeAds() {
        MediationNativeAdConfiguration configuration = new MediationNativeAdConfiguration(activity);
        // The order of these three requests sets the order of entries in calls: two load callbacks
        // first, then the listener.
        new CustomPangleAdapter().loadNativeAd(configuration, recorder(MediationAdLoadCallback.class));
        new CustomVerveAdapter().loadNativeAd(configuration, recorder(MediationAdLoadCallback.class));
        new CustomPangleAdapter().requestNativeAd(activity, recorder(MediationNativeListener.class), new Bundle(), null, null);
        // Runs the work posted to the main looper, so the asynchronous loads have reported before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyAdapterInitializesAndReportsVersion() {
        for (Adapter adapter : adapters()) {
            // Each adapter reports success to its own recorder, which gives six identical entries
            // in total.
            adapter.initialize(activity, recorder(InitializationCompleteCallback.class), new ArrayList<>());
            // Every adapter reports 10.1.5 for both the SDK version and the adapter version.
            assertEquals("10.1.5", adapter.getSDKVersionInfo().toString());
            assertEquals("10.1.5", adapter.getVersionInfo().toString());
        }
        assertEquals(Collections.nCopies(6, "onInitializationSucceeded"), calls);
    }

    @Test
    public void everyAdapterLoadsShowsAndForwardsInterstitialEvents() throws Exception {
        for (Adapter adapter : adapters()) {
            calls.clear();
            MediationInterstitialAdapter interstitial = request(adapter, activity);
            // Lets the load finish before the show. A show before the load is silent, as the
            // showBeforeLoad test checks.
            shadowOf(Looper.getMainLooper()).idle();
            interstitial.showInterstitial();
            // The adapter's public interstitialAd field is read by reflection so the test can fire
            // the click and the dismiss itself.
            InterstitialAd ad = (InterstitialAd) adapter.getClass().getField("interstitialAd").get(adapter);
            ad.click();
            ad.dismiss();
            interstitial.showInterstitial(); // an ad shows once: the second show fails
            assertEquals(adapter.getClass().getSimpleName(),
                    List.of("onAdLoaded", "onAdOpened", "onAdClicked", "onAdClosed", "onAdFailedToLoad 1"), calls);
        }
    }

    @Test
    public void noFillReachesOnAdFailedToLoad() {
        // The switch stays on for the whole loop; answerWithFill turns it off after the test.
        AdRequest.noFill = true;
        for (Adapter adapter : adapters()) {
            calls.clear();
            request(adapter, activity);
            shadowOf(Looper.getMainLooper()).idle();
            // A no-fill request produces exactly one failure, with code 3, and no other callbacks.
            assertEquals(adapter.getClass().getSimpleName(), List.of("onAdFailedToLoad 3"), calls);
        }
    }

    @Test
    public void showBeforeLoadIsSilentAndShowWithoutActivityFailsWithMinusOne() {
        for (Adapter adapter : adapters()) {
            calls.clear();
            // The show comes before the looper has run the load, so nothing is recorded.
            request(adapter, activity).showInterstitial();
            assertEquals(adapter.getClass().getSimpleName(), List.of(), calls);
            // This second request uses the application context, which is not an Activity. Idling
            // then completes both pending loads, which gives two onAdLoaded entries, and the show
            // from the non-Activity context fails with -1.
            MediationInterstitialAdapter interstitial = request(adapter, RuntimeEnvironment.getApplication());
            shadowOf(Looper.getMainLooper()).idle();
            interstitial.showInterstitial();
            assertEquals(adapter.getClass().getSimpleName(), List.of("onAdLoaded", "onAdLoaded", "onAdFailedToLoad -1"), calls);
        }
    }

    @Test
    public void pangleAndVerveNativeRequestsReportTheMappedAd() {
        requestNativeAds();
        // The entries follow the request order of requestNativeAds. The body field differs only by
        // the ad unit id that each adapter uses.
        assertEquals(List.of("onSuccess Stand-in ad|Native ad for YOUR_AD_UNIT_ID|Open|Stand-in",
                "onSuccess Stand-in ad|Native ad for ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX|Open|Stand-in",
                "onAdLoaded Stand-in ad|Native ad for YOUR_AD_UNIT_ID|Open|Stand-in"), calls);
    }

    @Test
    public void failedNativeLoadReachesCallbackAndListener() {
        AdRequest.noFill = true;
        requestNativeAds();
        // Load callbacks report the failure through onFailure and the listener reports it through
        // onAdFailedToLoad, each with code 3.
        assertEquals(List.of("onFailure 3", "onFailure 3", "onAdFailedToLoad 3"), calls);
    }
}
