// Stand-in for the Facebook Audience Network rewarded interstitial (SDK not served): never loads.
package com.facebook.ads;

import android.content.Context;

public class RewardedInterstitialAd implements Ad {

    public RewardedInterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig<RewardedInterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    /**
     * Loads always fail with no fill; Audience Network requests a real ad.
     */
    public void loadAd(LoadAdConfig<RewardedInterstitialAdListener> config) {
        config.reportNoFill(this);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public ShowAdConfig buildShowAdConfig() {
        return new ShowAdConfig();
    }

    /**
     * Always false, showing nothing.
     */
    public boolean show(ShowAdConfig config) {
        return false;
    }

    /** The show-config builder. */
    public static class ShowAdConfig {

        public ShowAdConfig withAppOrientation(int orientation) {
            return this;
        }

        public ShowAdConfig build() {
            return this;
        }
    }
}
