/*
 * Wraps rewarded video ads from the com.qq.e ads library, keyed by slot id, behind a singleton
 * that is only handed out on the main thread. InitSDKWithActivity creates the maps that LoadAds,
 * ShowAds, isReady and the ad callbacks all share, so it has to run before any of them. LoadAds
 * creates or reuses one RewardVideoAD per slot and flags the slot as loading. The ad's callbacks
 * clear that flag, count load errors per slot and schedule NetStateTimer, which reloads the slot
 * after a delay. ShowAds records the slot being played and the listener that the callbacks report
 * to, and isReady checks the cached ad before a show.
 */
package com.taldano.sdk.AdsActivity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.taldano.sdk.Listener.NineAdListener;
import com.taldano.sdk.Listener.NineAdLoadListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public final class GDTRewardActivity {
    private final static String TAG = "Unity";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static GDTRewardActivity gdt;

    /**
     * Holds the most recent interstitial built by getIAD; its own listener reads this field back
     * in onADReceive to attach the media listener.
     */
    private static UnifiedInterstitialAD iad;

    /**
     * Slot id passed to the last ShowAds; playback callbacks clear the loading flag under this
     * key.
     */
    private String playCode = "";
    /**
     * Reset to 0 by ShowAds. It becomes 1 on reward video completion and 2 on an interstitial
     * video error, so each show schedules at most one reload from these callbacks.
     */
    private Integer playState = 0;

    /**
     * Per slot, "true" while a load is pending; LoadAds returns at once for a slot flagged "true".
     */
    private HashMap<String, String> loadingState;
    private NineAdListener mListener = null;
    /**
     * Consecutive load failures per slot. A successful load or a ShowAds call resets it to 0, and
     * NetStateTimer stops retrying once it is above 3.
     */
    private HashMap<String, Integer> loadErrorCnts;
    /**
     * Per interstitial position: false while loading, true once the media is cached.
     */
    private HashMap<String, Boolean> interAdsState;

    private HashMap<String,RewardVideoAD> rewardedAds;
    private HashMap<String,UnifiedInterstitialAD> interAds;

    /**
     * Returns null when called off the main thread, so callers must call it from the UI thread.
     */
    public static synchronized GDTRewardActivity getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return null;
        }

        if (gdt == null) {
            gdt = new GDTRewardActivity();
        }
        return gdt;
    }

    public void InitSDKWithApplication(Context context){

    }

    /**
     * Replaces every map, so calling it again drops all cached ads, flags and error counts;
     * neither context argument is used.
     */
    public void InitSDKWithActivity(final Context context,Context mContext) {
        rewardedAds = new HashMap<String,RewardVideoAD>();
        loadErrorCnts = new HashMap<String,Integer>();
        loadingState = new HashMap<String,String>();
        interAdsState = new HashMap<String,Boolean>();
        interAds = new HashMap<String,UnifiedInterstitialAD>();
    }


    public void LoadAds(final Context context,final String slotId,String adType ,final NineAdLoadListener listener){
        // Rejects a second load for a slot that is already pending, which stops duplicate requests
        // coming from both the retry timer and the caller.
        if(loadingState.containsKey(slotId) && loadingState.get(slotId).equals("true")) return;
        loadingState.put(slotId,"true");
        // Interstitials are not loaded here; only rewarded video is handled
        if(!adType.equals("interstitial")) {
            RewardVideoAD rewardVideoAD = null;
            // Reuses the slot's existing ad object. Its listener keeps the context and load
            // listener from the first call for that slot, so later calls' arguments are not seen
            // by the callbacks.
            if(rewardedAds.containsKey(slotId)){
                rewardVideoAD = rewardedAds.get(slotId);
            }
            else{
                rewardVideoAD = new RewardVideoAD(context, "1110258329", slotId,new RewardVideoADListener(){

                    // A successful load resets the slot's failure streak.
                    @Override
                    public void onADLoad() {
                        // 广告数据加载成功回调
                        loadErrorCnts.put(slotId, 0);
                    }

                    @Override
                    public void onVideoCached() {
                        // 视频素材缓存成功
                    }

                    @Override
                    public void onReward() {
                        // 广告奖励信息回调
                        loadingState.put(playCode, "false");
                    }

                    @Override
                    public void onADShow() {

                    }

                    @Override
                    public void onADExpose() {
                        // 广告曝光回调
                    }

                    @Override
                    public void onADClick() {
                        // 广告点击回调
                        mListener.adClick();
                    }

                    // Setting playState to 1 here means the onADClose that follows a finished
                    // video sees a non-zero state and does not schedule a second reload.
                    @Override
                    public void onVideoComplete() {// 视频素材播放完毕，广告流程结束
                        // 视频播放完毕回调
                        mListener.playSuccess();
                        loadingState.put(playCode, "false");
                        if (playState.equals(0)){
                            playState = 1;
                            loadingState.put(slotId,"false");
                            NetStateTimer(500,context,"stimulate",slotId,listener);
                        }
                    }

                    @Override
                    public void onADClose() {// 视频被用户主动点击关闭
                        // 广告关闭回调
                        mListener.adClose();
                        loadingState.put(playCode, "false");
                        // Only reloads when the user closes before the video completed; after
                        // completion onVideoComplete has already scheduled it.
                        if (playState.equals(0)){
                            loadingState.put(slotId,"false");
                            NetStateTimer(500,context,"stimulate",slotId,listener);
                        }
                    }

                    // Counts the failure before scheduling a retry. For example, with three
                    // earlier failures the count becomes 4, and the timer then resets it to 0 and
                    // does not reload.
                    @Override
                    public void onError(AdError adError) {// 视频播放出错，广告流程结束
                        // 广告加载失败回调
                        loadingState.put(playCode, "false");
                        listener.loadFail(String.valueOf(adError.getErrorCode()),adError.getErrorMsg(),"gdt");
                        Integer errCnt = 0;
                        if(loadErrorCnts.containsKey(slotId)){
                            errCnt = loadErrorCnts.get(slotId);
                        }
                        errCnt += 1;
                        loadErrorCnts.put(slotId, errCnt);
                        loadingState.put(slotId,"false");
                        NetStateTimer(500,context,"stimulate",slotId,listener);
                    }
                });
            }
            if(rewardVideoAD!=null) {
                // The ad is stored before loadAD so that isReady and ShowAds can find it while the
                // load is still pending.
                rewardedAds.put(slotId,rewardVideoAD);
                rewardedAds.get(slotId).loadAD();
                loadingState.put(slotId,"true");
            }
        }
    }

    /**
     * Sets the listener and play state that the reward callbacks use, so it must run before the
     * ad's playback callbacks fire. If no ad was loaded for the slot, nothing is shown and the
     * listener is never called.
     */
    public void ShowAds(Context context,final String placementId,final String adType, NineAdListener listener){
        mListener = listener;
        playState = 0;
        this.playCode = placementId;
        loadErrorCnts.put(placementId,0);
        // Interstitials are not shown here; only rewarded video is handled
        if(!adType.equals("interstitial")) {
            RewardVideoAD rewardVideoAD = null;
            if(rewardedAds.containsKey(placementId)){
                rewardVideoAD = rewardedAds.get(placementId);
            }

            if(rewardVideoAD!=null) {
                // Show the stimulate
                rewardVideoAD.showAD();
                // Clearing the loading flag after showAD lets a later LoadAds for this slot
                // request the next ad.
                loadingState.put(placementId,"false");
            }
        }
    }

    public boolean isReady(String placementId ,String adType){
        boolean isAdsReady = false;
        if(adType.equals("interstitial")){
            // Interstitials are never reported as ready by this handler.
            return false;
        }
        else {
            if(rewardedAds.containsKey(placementId)) {
                RewardVideoAD rewardVideoAD = rewardedAds.get(placementId);
                // Ready means not yet shown and at least one second left before expiry. For
                // example, with an expire timestamp of 60000, a clock of 58999 gives true and
                // 59000 gives false.
                isAdsReady = !rewardVideoAD.hasShown() && SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000);
            }
        }
        return isAdsReady;
    }

    /**
     * Builds an interstitial for the position; the context must be an Activity because of the
     * cast. The position is marked not cached until onVideoCached fires.
     */
    private UnifiedInterstitialAD getIAD(Context context, final String posId, final NineAdLoadListener listener) {
        //初始化插屏广告
        interAdsState.put(posId,false);
        iad = new UnifiedInterstitialAD((Activity)context, "1110258329", posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {//广告加载成功
                loadErrorCnts.put(posId, 0);
                // The media listener is attached only after a successful receive, on the ad object
                // held in the static field.
                iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        Log.i(TAG, "gdt onVideoInit: ");
                    }

                    @Override
                    public void onVideoLoading() {
                        Log.i(TAG, "gdt onVideoLoading: ");
                    }

                    @Override
                    public void onVideoReady(long l) {
                        Log.i(TAG, "gdt onVideoReady: ");
                    }

                    @Override
                    public void onVideoStart() {
                        Log.i(TAG, "gdt onVideoStart: ");

                    }

                    @Override
                    public void onVideoPause() {
                        Log.i(TAG, "gdt onVideoPause: ");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "gdt onVideoComplete: ");
                        mListener.playSuccess();
                    }

                    @Override
                    public void onVideoError(AdError adError) {

                        Log.i(TAG, "gdt adError: ");
                        mListener.playFailed(adError.getErrorMsg(),adError.getErrorMsg(),"gdt");
                        // Only the first error since ShowAds schedules a reload; playState 2
                        // blocks the rest.
                        if (playState.equals(0)){
                            playState = 2;
                            loadingState.put(posId,"false");
                            NetStateTimer(500,context,"stimulate",posId,listener);
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {
                        Log.i(TAG, "gdt onVideoPageOpen: ");
                    }

                    @Override
                    public void onVideoPageClose() {
                        Log.i(TAG, "gdt onVideoPageClose: ");
                        mListener.adClose();
                        loadingState.put(playCode, "false");
                        // The timer only posts a delayed task, so the position ends this callback
                        // marked true before the reload runs.
                        interAdsState.put(posId,false);
                        NetStateTimer(500,context,"interstitial",posId,listener);
                        interAdsState.put(posId,true);
                    }
                });

            }

            public void onVideoCached() {
                Log.i(TAG, "gdt onVideoCached: ");
                interAdsState.put(posId,true);
            }

            // Mirrors the rewarded onError path: count the failure, clear the flag and retry
            // through the timer.
            @Override
            public void onNoAD(AdError adError) {
                Log.i(TAG, "gdt adError: "+ adError.getErrorMsg());
                loadingState.put(playCode, "false");
                listener.loadFail(String.valueOf(adError.getErrorCode()),adError.getErrorMsg(),"gdt");
                Integer errCnt = 0;
                if(loadErrorCnts.containsKey(posId)){
                    errCnt = loadErrorCnts.get(posId);
                }
                errCnt += 1;
                loadErrorCnts.put(posId, errCnt);
                loadingState.put(posId,"false");
                NetStateTimer(500,context,"interstitial",posId,listener);
            }

            @Override
            public void onADOpened() {
                Log.i(TAG, "gdt onADOpened: ");
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "gdt onADExposure: ");
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "gdt onADClicked: ");
            }

            @Override
            public void onADLeftApplication() {
                Log.i(TAG, "gdt onADLeftApplication: ");
            }

            @Override
            public void onADClosed() {
                Log.i(TAG, "gdt onADClosed: ");

            }
        });

        return iad;
    }

    /**
     * Returns false for a null context or when there is no active network.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    // Retries loading after a delay; gives up after more than 3 failures, waits for the network otherwise
    private void NetStateTimer(int timeCnt, final Context context,final String adType ,final String slotId, final NineAdLoadListener listener){
        // The task runs on the main thread, like the ad callbacks that change the same maps.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A slot with no recorded failures counts as 0.
                Integer errCnt = 0;
                if(loadErrorCnts.containsKey(slotId)){
                    errCnt = loadErrorCnts.get(slotId);
                }
                // Above 3 means four or more consecutive failures; the retry chain ends and the
                // count is reset, so the next failure starts a new streak.
                if(errCnt > 3) {
                    loadErrorCnts.put(slotId, 0);
                }
                else {
                    if (isNetworkConnected(context)) {
                        // The callbacks set the loading flag to "false" before scheduling this
                        // task, so the guard in LoadAds lets the reload through.
                        LoadAds(context, slotId, adType, listener);
                    }
                    else {
                        // While offline it checks again every 3000 ms without changing the error
                        // count, and keeps checking until the network returns.
                        NetStateTimer(3000,context,adType,slotId,listener);
                    }
                }
            }
        },timeCnt);
    }
}
