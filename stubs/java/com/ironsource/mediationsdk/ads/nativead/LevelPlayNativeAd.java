package com.ironsource.mediationsdk.ads.nativead;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for the ironSource LevelPlay native ad (the ads service is not rebuilt here). It keeps
 * the SDK's callback entry points the app's dispatchers call; a load always ends in the failure
 * callback, so no ad shows and the app goes on.
 */
public class LevelPlayNativeAd {

    public interface Listener {
        void onAdLoaded(LevelPlayNativeAd ad, AdInfo adInfo);

        void onAdLoadFailed(LevelPlayNativeAd ad, IronSourceError error);

        void onAdImpression(LevelPlayNativeAd ad, AdInfo adInfo);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        a(this, new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "no ads service"));
    }

    /** Load failed. */
    public static void a(LevelPlayNativeAd ad, IronSourceError error) {
        if (ad.listener != null) {
            ad.listener.onAdLoadFailed(ad, error);
        }
    }

    /** Loaded. */
    public static void b(LevelPlayNativeAd ad, AdInfo adInfo) {
        if (ad.listener != null) {
            ad.listener.onAdLoaded(ad, adInfo);
        }
    }

    /** Impression. */
    public static void d(LevelPlayNativeAd ad, AdInfo adInfo) {
        if (ad.listener != null) {
            ad.listener.onAdImpression(ad, adInfo);
        }
    }
}
