/*
 * Wraps the buad rewarded-video SDK behind the same load, show and ready calls as the other
 * platforms. InitSDKWithApplication initializes the SDK, and InitSDKWithActivity creates the
 * per-slot map, which must exist before LoadAds, ShowAds or isReady. Loaded ads wait in the map
 * until one show consumes them. getInstance returns null off the main thread.
 */
package com.taldano.sdk.AdsActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.taldano.sdk.Listener.NineAdListener;
import com.taldano.sdk.Listener.NineAdLoadListener;

import java.util.HashMap;

/**
 * The buad platform.
 */
public final class TTRewardActivity {
    private final static String APP_ID = "5000000";
    private static TTRewardActivity buad;

    private HashMap<String, TTRewardVideoAd> rewardedAds;

    public static synchronized TTRewardActivity getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return null;
        }

        if (buad == null) {
            buad = new TTRewardActivity();
        }
        return buad;
    }

    public void InitSDKWithApplication(Context context){
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(APP_ID).build());
    }

    public void InitSDKWithActivity(Context context,Context mContext){
        rewardedAds = new HashMap<String, TTRewardVideoAd>();
    }

    public void LoadAds(Context context, String slotId, String adType, NineAdLoadListener listener){
        // The slot id is sent as the code id of the load request.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(slotId).build();
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.loadFail(String.valueOf(code), message, "buad");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Only a loaded ad enters the map, replacing any earlier ad for the same slot.
                rewardedAds.put(slotId, ad);
            }
        });
    }

    public void ShowAds(Context context, String slotId, String adType, NineAdListener listener){
        // Removing the ad first makes each ad single-use. With nothing loaded, the call returns
        // without any callback.
        TTRewardVideoAd ad = rewardedAds.remove(slotId);
        if (ad == null) return;
        // The listener is attached before showing, so early events are not lost.
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdVideoBarClick() {
                listener.adClick();
            }

            @Override
            public void onAdClose() {
                listener.adClose();
            }

            @Override
            public void onVideoComplete() {
                listener.playSuccess();
            }

            @Override
            public void onVideoError() {
                listener.playFailed("-1", "buad video error", "buad");
            }
        });
        // The context must be an Activity, or the cast fails.
        ad.showRewardVideoAd((Activity) context);
    }

    public boolean isReady(String slotId, String adType){
        // The "interstitial" type is never ready here.
        return !adType.equals("interstitial") && rewardedAds.containsKey(slotId);
    }
}
