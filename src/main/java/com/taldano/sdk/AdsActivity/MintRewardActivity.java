/*
 * Drives one mint reward video handler per slot, with the same load, show and ready calls as the
 * other platforms. LoadAds creates a handler, registers it in the map before loading, and routes
 * its events. Load failures go to the load listener, and show events go to whichever show listener
 * was passed last. InitSDKWithActivity must run first, because it creates the map. getInstance
 * returns null off the main thread.
 */
package com.taldano.sdk.AdsActivity;

import android.content.Context;
import android.os.Looper;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.taldano.sdk.Listener.NineAdListener;
import com.taldano.sdk.Listener.NineAdLoadListener;

import java.util.HashMap;

/**
 * The mint platform. Its handlers keep the context they load with, so showing takes none.
 */
public final class MintRewardActivity {
    private final static String APP_ID = "100000";
    private final static String APP_KEY = "mint-app-key";
    private static MintRewardActivity mint;

    /**
     * Set by each ShowAds call, so every handler reports to the most recent show listener.
     */
    private NineAdListener mListener = null;
    private HashMap<String, MTGRewardVideoHandler> handlers;

    public static synchronized MintRewardActivity getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return null;
        }

        if (mint == null) {
            mint = new MintRewardActivity();
        }
        return mint;
    }

    public void InitSDKWithApplication(Context context){
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        // The SDK is initialized once with the application context and these fixed credentials.
        sdk.init(sdk.getMTGConfigurationMap(APP_ID, APP_KEY), context);
    }

    public void InitSDKWithActivity(Context context,Context mContext){
        handlers = new HashMap<String, MTGRewardVideoHandler>();
    }

    public void LoadAds(Context context, String slotId, String adType, NineAdLoadListener listener){
        MTGRewardVideoHandler handler = new MTGRewardVideoHandler(context, slotId);
        handler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onVideoLoadFail(String errorMsg) {
                listener.loadFail("-1", errorMsg, "mint");
            }

            @Override
            public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                mListener.adClose();
            }

            @Override
            public void onShowFail(String errorMsg) {
                mListener.playFailed("-1", errorMsg, "mint");
            }

            @Override
            public void onVideoAdClicked(String unitId) {
                mListener.adClick();
            }

            @Override
            public void onVideoComplete(String unitId) {
                mListener.playSuccess();
            }
        });
        // Storing the handler before load lets isReady ask the handler itself whether its video
        // has arrived. A new load for the same slot replaces the old handler.
        handlers.put(slotId, handler);
        handler.load();
    }

    public void ShowAds(String slotId, String adType, NineAdListener listener){
        mListener = listener;
        MTGRewardVideoHandler handler = handlers.get(slotId);
        // When the handler is missing or not ready, nothing is shown and no listener is called.
        if (handler != null && handler.isReady()) {
            handler.show("1");
        }
    }

    public boolean isReady(String slotId, String adType){
        MTGRewardVideoHandler handler = handlers.get(slotId);
        // Unlike the other platforms, a handler stays in the map after showing, so readiness comes
        // only from the handler.
        return !adType.equals("interstitial") && handler != null && handler.isReady();
    }
}
