/*
 * Fetches an ad's settings from the server and downloads its video into the external cache. Only
 * after that does it record the ad and the file name in shared preferences and hand the ad to the
 * caller. Showing opens a full-screen dialog that holds a MaVideoView, and passes that view to an
 * NSResidentAd together with the caller's listener. Both paths share the RetrofitClient instance
 * and the one preferences file behind SPUtils.
 */
package com.ma.ninerewardsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ma.ninerewardsdk.bean.NsAdBean;
import com.ma.ninerewardsdk.listener.NSRewardDataListener;
import com.ma.ninerewardsdk.listener.RewardListener;
import com.ma.ninerewardsdk.network.RetrofitClient;
import com.ma.ninerewardsdk.network.download.DownLoadUtil;
import com.ma.ninerewardsdk.util.SPUtils;
import com.ma.ninerewardsdk.view.MaVideoView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 激励视频广告
 */
public class NsRewardAd {
    private Context mContext;

    public NsRewardAd(Context context) {
        mContext = context;
    }

    /**
     * 获取广告参数并缓存广告视频，完成后回调广告，失败回调 null
     * @param adId 广告id
     */
    public void getAdConfig(String adId, NSRewardDataListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", NsAdSDK.getInstance().getAppId());
        map.put("deviceId", (String) SPUtils.get(mContext, "sp_device_id", ""));
        map.put("adId", adId);
        RetrofitClient.getInstance().provideApiService().getAdConfig(map)
                .subscribeOn(Schedulers.io())
                .flatMap(result -> {
                    NsAdBean adBean = result.getData();
                    // A reply without data becomes an error that carries the server's message. It
                    // then reaches the same null callback as a network failure.
                    if (adBean == null) {
                        throw new IOException(result.getMsg());
                    }
                    String videoUrl = adBean.getVideoUrl();
                    // The cache file name is everything after the last slash. For example, a URL
                    // ending in /ads/JX1011.mp4 gives JX1011.mp4.
                    String fileName = videoUrl.substring(videoUrl.lastIndexOf('/') + 1);
                    // Progress events are dropped. The preferences are written only after the
                    // download completes, so an entry under the ad id names a file whose download
                    // has finished.
                    return DownLoadUtil.download(videoUrl, mContext.getExternalCacheDir().getPath(), fileName)
                            .ignoreElements()
                            .andThen(Observable.fromCallable(() -> {
                                SPUtils.put(mContext, "ns_ad_bean" + adId, JSON.toJSONString(adBean));
                                SPUtils.put(mContext, adId, fileName);
                                return adBean;
                            }));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::getRewardListener, throwable -> {
                    Log.i("NSReward==", "getAdConfig " + throwable.getMessage());
                    listener.getRewardListener(null);
                });
    }

    /**
     * 全屏播放已缓存的广告视频，关闭时回调 OnCloseListener
     * @param adId 广告id
     */
    public void showAd(Activity activity, String adId, RewardListener listener) {
        NSResidentAd ad = new NSResidentAd(activity);
        ad.setListener(listener);
        ad.loadAd(adId);
        MaVideoView videoView = new MaVideoView(activity);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(videoView);
        // However the dialog is dismissed, the player is freed before the listener hears that the
        // ad closed.
        dialog.setOnDismissListener(d -> {
            videoView.releasePlayer();
            listener.OnCloseListener();
        });
        dialog.show();
        // The dialog is shown before play, so the view is already in a window. MaVideoView
        // attaches its surface to the player whichever of the two appears first.
        ad.play(videoView);
    }
}
