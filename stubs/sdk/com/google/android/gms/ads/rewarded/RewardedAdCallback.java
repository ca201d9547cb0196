package com.google.android.gms.ads.rewarded;

/** Stand-in for the AdMob SDK's show callback (stubs/sdk). */
public abstract class RewardedAdCallback {
    /**
     * AdMob's class also has onRewardedAdOpened.
     */
    public abstract void onUserEarnedReward(RewardItem rewardItem);

    public void onRewardedAdClosed() {
    }

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
