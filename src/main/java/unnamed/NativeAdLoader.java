package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

/**
 * Loads a Google native ad for an ad unit and reports it, mapped for mediation, to the adapter's
 * callback or, on the legacy path, to its listener.
 */
public class NativeAdLoader {

    public void loadNativeAd(String adUnitId, MediationNativeAdConfiguration configuration, MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> callback) {
        new AdLoader.Builder(configuration.getContext(), adUnitId)
                .forNativeAd(nativeAd -> {
                    UnifiedNativeAdMapper mapper = new UnifiedNativeAdMapper() {
                    };
                    mapper.setHeadline(nativeAd.getHeadline());
                    mapper.setBody(nativeAd.getBody());
                    mapper.setCallToAction(nativeAd.getCallToAction());
                    mapper.setAdvertiser(nativeAd.getAdvertiser());
                    callback.onSuccess(mapper);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        callback.onFailure(loadAdError);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public static void requestNativeAd(final MediationNativeAdapter adapter, String adUnitId, Context context, final MediationNativeListener listener) {
        new NativeAdLoader().loadNativeAd(adUnitId, new MediationNativeAdConfiguration(context), new MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>() {
            @Override
            public void onSuccess(UnifiedNativeAdMapper ad) {
                listener.onAdLoaded(adapter, ad);
            }

            @Override
            public void onFailure(AdError adError) {
                listener.onAdFailedToLoad(adapter, adError);
            }
        });
    }
}
