// Stand-in for the Facebook Audience Network RewardedInterstitialAdListener (SDK not served).
package com.facebook.ads;

public interface RewardedInterstitialAdListener extends AdListener {

    void onRewardedInterstitialCompleted();

    void onRewardedInterstitialClosed();
}
