package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import standin.AdNetworks;

/** Stand-in for the AdMob SDK's rewarded ad (stubs/sdk). */
public class RewardedAd {
    private final Context context;
    private final String adUnitId;

    public RewardedAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        AdNetworks.load(context, adUnitId, callback::onRewardedAdLoaded, () -> callback.onRewardedAdFailedToLoad(3));
    }

    /**
     * Shows no ad; posts onUserEarnedReward then onRewardedAdClosed, never onRewardedAdOpened.
     */
    public void show(Activity activity, RewardedAdCallback callback) {
        AdNetworks.show(() -> callback.onUserEarnedReward(new RewardItem() {
        }), callback::onRewardedAdClosed);
    }
}
