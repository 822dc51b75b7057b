/*
 * Drives six custom mediation adapters through the calls the Ads SDK makes, under Robolectric:
 * version info, initialize, an interstitial request, show, then a click and a dismiss on the
 * loaded ad. After that, Pangle and Verve are asked for native ads. Every callback and listener
 * handed to an adapter is a proxy from printing, so each call an adapter makes appears as one
 * printed line. The main looper is idled after each request because results that adapters post to
 * it only run then.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.ads.mediation.custom.adapter.CustomPangleAdapter;
import com.google.ads.mediation.custom.adapter.CustomSmaatoAdapter;
import com.google.ads.mediation.custom.adapter.CustomTapjoyAdapter;
import com.google.ads.mediation.custom.adapter.CustomUnityAdapter;
import com.google.ads.mediation.custom.adapter.CustomVerveAdapter;
import com.google.ads.mediation.custom.adapter.CustomYahooAdapter;
import com.google.android.gms.ads.AdError;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

/**
 * Plays the Google Mobile Ads SDK's part (its stand-in answers from stubs/): initializes each
 * adapter, loads and shows an interstitial on an Activity, then asks Pangle and Verve for native
 * ads, printing every listener and callback call.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersExample {

    /**
     * Builds a proxy for any callback interface in which every method prints "  Type.method" and
     * returns null. That return suits methods that return void or an object. Only the last
     * argument adds detail: an AdError is appended through its toString, and a
     * UnifiedNativeAdMapper prints as its quoted headline, body, bracketed call to action and
     * advertiser.
     */
    private static <T> T printing(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // args is null for a method with no parameters, so last stays null and no detail is
            // printed.
            Object last = args == null ? null : args[args.length - 1];
            String detail = last instanceof AdError ? " " + last : "";
            if (last instanceof UnifiedNativeAdMapper) {
                UnifiedNativeAdMapper ad = (UnifiedNativeAdMapper) last;
                detail = " \"" + ad.getHeadline() + "\" " + ad.getBody() + " [" + ad.getCallToAction() + "] by " + ad.getAdvertiser();
            }
            System.out.println("  " + type.getSimpleName() + "." + method.getName() + detail);
            return null;
        }));
    }

    @Test
    public void run() throws Exception {
        // setup() takes the Activity through create, start and resume, so it can host the
        // interstitial the adapters show.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each adapter is used both as an Adapter and, through the cast below, as a
        // MediationInterstitialAdapter. An adapter lacking the second interface throws
        // ClassCastException there.
        for (Adapter adapter : new Adapter[]{new CustomPangleAdapter(), new CustomSmaatoAdapter(), new CustomTapjoyAdapter(),
                new CustomUnityAdapter(), new CustomVerveAdapter(), new CustomYahooAdapter()}) {
            System.out.println(adapter.getClass().getSimpleName() + " " + adapter.getVersionInfo());
            // An empty configuration list is passed, so initialization gets no per-network
            // settings.
            adapter.initialize(activity, printing(InitializationCompleteCallback.class), new ArrayList<>());
            MediationInterstitialAdapter interstitial = (MediationInterstitialAdapter) adapter;
            Bundle serverParameters = new Bundle(); // the ad unit id that the mediation settings give
            // Adapters read their unit id from this key of the server parameters.
            serverParameters.putString(MediationConfiguration.CUSTOM_EVENT_SERVER_PARAMETER_FIELD, "interstitial-unit");
            interstitial.requestInterstitialAd(activity, printing(MediationInterstitialListener.class), serverParameters, null, null);
            // Runs the tasks posted so far, so the load result reaches the listener before
            // showInterstitial is called.
            shadowOf(Looper.getMainLooper()).idle();
            interstitial.showInterstitial();
            // getField finds only public fields, so an adapter without a public interstitialAd
            // throws NoSuchFieldException. If the field is null because nothing loaded, the click
            // that follows throws NullPointerException.
            InterstitialAd ad = (InterstitialAd) adapter.getClass().getField("interstitialAd").get(adapter);
            ad.click(); // the user taps the ad, then closes it
            ad.dismiss();
        }
        System.out.println("Native ads: Pangle loadNativeAd, Pangle requestNativeAd, Verve loadNativeAd");
        // One configuration is shared by both loadNativeAd calls.
        MediationNativeAdConfiguration configuration = new MediationNativeAdConfiguration(activity);
        new CustomPangleAdapter().loadNativeAd(configuration, printing(MediationAdLoadCallback.class));
        // Uses the older request path with empty server parameters and no extras.
        new CustomPangleAdapter().requestNativeAd(activity, printing(MediationNativeListener.class), new Bundle(), null, null);
        new CustomVerveAdapter().loadNativeAd(configuration, printing(MediationAdLoadCallback.class));
        // Lets posted native-ad callbacks print before the test returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
