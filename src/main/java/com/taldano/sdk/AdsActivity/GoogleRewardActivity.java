/*
 * Wraps the AdMob rewarded-ad SDK behind the same load, show and ready calls as the other platform
 * classes. Loaded ads are kept per slot id in a map that InitSDKWithActivity creates, so that call
 * must come before LoadAds, ShowAds or isReady. A successful load is never reported, so callers
 * poll isReady. Each loaded ad is shown at most once.
 */
package com.taldano.sdk.AdsActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.taldano.sdk.Listener.NineAdListener;
import com.taldano.sdk.Listener.NineAdLoadListener;

import java.util.HashMap;

/**
 * The admob platform.
 */
public final class GoogleRewardActivity {
    private static GoogleRewardActivity google;

    private HashMap<String, RewardedAd> rewardedAds;

    public static synchronized GoogleRewardActivity getInstance() {
        // Off the main thread no instance is handed out, and callers get null.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return null;
        }

        if (google == null) {
            google = new GoogleRewardActivity();
        }
        return google;
    }

    public void InitSDKWithApplication(Context context){
        // Called once with the application context, before any load.
        MobileAds.initialize(context);
    }

    public void InitSDKWithActivity(Context context,Context mContext){
        rewardedAds = new HashMap<String, RewardedAd>();
    }

    public void LoadAds(Context context, String slotId, String adType, NineAdLoadListener listener){
        RewardedAd rewardedAd = new RewardedAd(context, slotId);
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Only a loaded ad enters the map. A later load for the same slot replaces it.
                rewardedAds.put(slotId, rewardedAd);
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                listener.loadFail(String.valueOf(errorCode), "admob load failed", "admob");
            }
        });
    }

    public void ShowAds(Context context, String slotId, String adType, NineAdListener listener){
        // Removing the ad before showing makes it single-use. With nothing loaded, the call
        // returns without any callback.
        RewardedAd rewardedAd = rewardedAds.remove(slotId);
        if (rewardedAd == null) return;
        // The context must be an Activity, or the cast fails.
        rewardedAd.show((Activity) context, new RewardedAdCallback() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                listener.playSuccess();
            }

            @Override
            public void onRewardedAdClosed() {
                listener.adClose();
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                listener.playFailed(String.valueOf(errorCode), "admob show failed", "admob");
            }
        });
    }

    public boolean isReady(Context context, String slotId, String adType){
        // The "interstitial" type is never ready here, whatever has been loaded.
        return !adType.equals("interstitial") && rewardedAds.containsKey(slotId);
    }
}
