package com.ironsource.mediationsdk.ads.nativead;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for the ironSource LevelPlay native ad (the ads service is not rebuilt here). It keeps
 * the SDK's callback entry points the app's dispatchers call; with no ads service nothing loads,
 * so no ad shows and the callbacks do nothing.
 */
public class LevelPlayNativeAd {

    /** Load failed. */
    public static void onAdLoadFailed(LevelPlayNativeAd ad, IronSourceError error) {
    }

    /** Loaded. */
    public static void onAdLoaded(LevelPlayNativeAd ad, AdInfo adInfo) {
    }

    /** Impression. */
    public static void onAdImpression(LevelPlayNativeAd ad, AdInfo adInfo) {
    }
}
