/*
 * Adapts this SDK's NsRewardAd to the platform calls. The application step sets the app id and the
 * device id. The activity step binds the activity and its ad object, and later loads and shows go
 * through that object. A set of slot ids records which ads finished caching, and isReady answers
 * from it. The class also posts order status reports with the stored device id. getInstance
 * returns null off the main thread.
 */
package com.taldano.sdk.AdsActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.ma.ninerewardsdk.NsAdSDK;
import com.ma.ninerewardsdk.NsRewardAd;
import com.ma.ninerewardsdk.listener.RewardListener;
import com.ma.ninerewardsdk.network.RetrofitClient;
import com.ma.ninerewardsdk.util.SPUtils;
import com.taldano.sdk.Listener.NineAdListener;
import com.taldano.sdk.Listener.NineAdLoadListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The nse platform: this repository's own reward ad SDK.
 */
public final class NineAdActivity {
    private final static String TAG = "Unity";
    private static NineAdActivity nine;

    private Activity activity;
    private NsRewardAd rewardAd;
    /**
     * Slot ids whose settings and video were cached. LoadAds' callback fills it on the main
     * thread, and ShowAds removes one slot at a time.
     */
    private final HashSet<String> loadedAds = new HashSet<>();

    public static synchronized NineAdActivity getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return null;
        }

        if (nine == null) {
            nine = new NineAdActivity();
        }
        return nine;
    }

    public void InitSDKWithApplication(Context context){
        NsAdSDK.getInstance().initSDK(context, "6020");
    }

    public void InitSDKWithActivity(Context context,Context mContext){
        // The context must be an Activity, because it later hosts the full-screen ad dialog.
        activity = (Activity) context;
        rewardAd = new NsRewardAd(activity);
    }

    public void LoadAds(Context context, String slotId, String adType, NineAdLoadListener listener){
        // Must follow InitSDKWithActivity, which creates rewardAd.
        rewardAd.getAdConfig(slotId, adBean -> {
            if (adBean == null) {
                // Success is recorded but not reported. A failure carries code -1.
                listener.loadFail("-1", "nse load failed", "nse");
            } else {
                loadedAds.add(slotId);
            }
        });
    }

    public void ShowAds(String slotId, String adType, NineAdListener listener){
        // The slot is marked used before playing. The show goes ahead even if the slot was never
        // loaded.
        loadedAds.remove(slotId);
        rewardAd.showAd(activity, slotId, new RewardListener() {
            // Prepare and start have no counterpart in NineAdListener and are dropped.
            @Override
            public void OnPrepareListener() {
            }

            @Override
            public void OnStartListener() {
            }

            @Override
            public void OnCompletionListener() {
                listener.playSuccess();
            }

            @Override
            public void OnErrorListener() {
                listener.playFailed("-1", "nse play failed", "nse");
            }

            @Override
            public void OnCloseListener() {
                listener.adClose();
            }

            @Override
            public void OnDownloadListener() {
                // The download event reaches the caller as a click.
                listener.adClick();
            }
        });
    }

    public boolean isReady(String slotId, String adType){
        return !adType.equals("interstitial") && loadedAds.contains(slotId);
    }

    /**
     * Reports the order's status to the ad server.
     */
    public void SendStatusOf(Context context, String orderID){
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderID);
        map.put("deviceId", (String) SPUtils.get(context, "sp_device_id", ""));
        // The timestamp is the current time in milliseconds.
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The reply's contents are not checked. Any response logs success, and a failure is only
        // logged, never retried.
        RetrofitClient.getInstance().provideApiService().orderStatus(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> Log.i(TAG, "SendStatusOf success"),
                        throwable -> Log.i(TAG, "SendStatusOf" + throwable.getMessage()));
    }
}
