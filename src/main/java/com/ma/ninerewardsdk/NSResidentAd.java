/*
 * Shows a cached ad video in a floating window added through WindowManager, with a title sized to
 * fit the window width. showAd reads the cached file path and ad bean stored under the ad id,
 * attaches or updates the window, then starts looping playback. When the video starts, a show
 * report is sent. A tap sends a click report and starts an app download. The view, player, path
 * and bean live in fields shared by these steps, so showAd must run before the lifecycle methods
 * or reports have anything to act on.
 */
package com.ma.ninerewardsdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ma.ninerewardsdk.bean.BaseResult;
import com.ma.ninerewardsdk.bean.NsAdBean;
import com.ma.ninerewardsdk.listener.NSDownloadListener;
import com.ma.ninerewardsdk.listener.RewardListener;
import com.ma.ninerewardsdk.network.RetrofitClient;
import com.ma.ninerewardsdk.util.DownloadUtils;
import com.ma.ninerewardsdk.util.SPUtils;
import com.ma.ninerewardsdk.util.ScreenUtils;
import com.ma.ninerewardsdk.view.MaVideoView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NSResidentAd {
    private WindowManager windowManager;
    private Context mContext;
    private MaVideoView videoView;
    private View view;
    private String mPath;
    /**
     * When true, the next delayed resume check skips replaying and clears the flag instead.
     */
    private boolean isPlaySuccess;
    /**
     * Set on the first tap and cleared by the download callbacks, so further taps during a running
     * download are ignored.
     */
    private boolean isDownload;
    private NsAdBean mAdBean;
    private TextView tvResTitle;
    private RetrofitClient mRetrofitClient = RetrofitClient.getInstance();
    private RewardListener listener;
    public NSResidentAd(Context context){
        mContext = context;
    }

    public void setListener(RewardListener listener){
        this.listener = listener;
    }

    /**
     * 显示悬浮窗口
     * @param adId 广告id
     * @param x 窗口的x
     * @param y 窗口的y
     * @param width 窗口的宽，高度为宽度加20dp
     */
    public void showAd(String adId,int x,int y,int width){
        // The view is inflated once and reused, so repeated calls move or resize the same window
        // instead of stacking new ones.
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.resident_ad_view, null);
        }
        videoView = view.findViewById(R.id.maVideoView);
        tvResTitle = view.findViewById(R.id.tvResTitle);
        // loadAd must run before play, because it sets mPath and mAdBean, which playback and the
        // reports read.
        String title = loadAd(adId);
        if(!TextUtils.isEmpty(title)) {
            int titleMaxWidth = width-40;
            int titleMaxTextSize = ScreenUtils.dipToPx(mContext,15);
            // Scales the font so the whole title fits in the width minus 40px, capped at 15dp. For
            // example, width 300 and a 10-character title give 260/10 = 26px, which is used unless
            // the 15dp cap in pixels is smaller.
            int textSize = Math.min(titleMaxWidth/title.length(),titleMaxTextSize);
            tvResTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            tvResTitle.setText(title);
        }
        if (windowManager == null) {
            windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 悬浮窗的开始位置
        params.x = x;
        params.y = y;
        // 以左上角为坐标基准
        params.gravity = Gravity.START | Gravity.TOP;
        // 设置悬浮窗口长宽数据
        params.width = width;
        // The extra 20dp of height leaves room for the title line below the square video area.
        params.height = width+ScreenUtils.dipToPx(mContext,20);


        // A view that is already attached only gets new layout params; calling addView twice for
        // the same view throws.
        if (view.getParent() != null) {
            windowManager.updateViewLayout(view, params);
        } else {
            windowManager.addView(view, params);
        }
        videoView.setLooping(true);
        play(videoView);
    }

    /**
     * 读取缓存的广告
     * @param adId 广告id
     * @return 广告标题
     */
    String loadAd(String adId){
        // The cached file name is stored under the bare ad id and resolved inside the app's
        // external cache dir; the bean JSON is stored under a prefixed key.
        String fileName  = (String) SPUtils.get(mContext,adId,"");
        mPath = mContext.getExternalCacheDir().getPath() + File.separator + fileName;

        String title = "";
        String adBeanJson = (String) SPUtils.get(mContext,"ns_ad_bean"+adId,"");
        // With no cached bean, mAdBean keeps any earlier value, and the returned title stays
        // empty, so showAd leaves the title view untouched.
        if(!TextUtils.isEmpty(adBeanJson)){
            mAdBean = JSON.parseObject(adBeanJson,NsAdBean.class);
            title = mAdBean.getTitle();
        }
        return title;
    }

    /**
     * 播放缓存的广告视频，开始时上报展示，点击时下载
     */
    void play(MaVideoView maVideoView){
        videoView = maVideoView;
        // Wraps the caller's listener so each event is forwarded only when one is set. The start
        // event also sends a show report with status 1 whether or not a listener exists.
        videoView.setListener(new RewardListener() {
            @Override
            public void OnPrepareListener() {
                if(listener!=null){
                    listener.OnPrepareListener();
                }
            }

            @Override
            public void OnStartListener() {
                if(listener!=null){
                    listener.OnStartListener();
                }
                // 展示上报
                terminalShow("1");
            }

            @Override
            public void OnCompletionListener() {
                if(listener!=null){
                    listener.OnCompletionListener();
                }
            }

            @Override
            public void OnErrorListener() {
                if(listener!=null){
                    listener.OnErrorListener();
                }
            }

            @Override
            public void OnCloseListener() {

            }

            @Override
            public void OnDownloadListener() {

            }
        });
        // Playback always starts from position 0; the tap handler is attached after playback
        // begins.
        videoView.play(mPath,0);
        videoView.setOnClickListener(view -> downloadClick());

    }

    /**
     * 广告点击事件
     */
    private void downloadClick() {
        if(isDownload){
            return;
        }
        isDownload = true;
        // The click report is sent only when a listener is registered.
        if(listener!= null){
            listener.OnDownloadListener();
            adClickEvent();
        }
        String downloadUrl = mAdBean != null ? mAdBean.getAppUrl() : null;

        if (!TextUtils.isEmpty(downloadUrl)) {
            // The local name is the last path segment plus a suffix; for example, a URL ending in
            // /files/app.apk gives app.apk@download.
            String[] split = downloadUrl.split("/");
            if (split.length > 0) {
                String path = split[split.length - 1] + "@download";
                Toast.makeText(mContext,"开始下载...",Toast.LENGTH_SHORT).show();
                // Each terminal callback (stop, success, failure) clears isDownload so a later tap
                // can retry; progress updates are ignored.
                new DownloadUtils(mContext, downloadUrl, path, new NSDownloadListener() {
                    @Override
                    public void stopListener() {
                        isDownload = false;
                    }

                    @Override
                    public void successListener() {
                        isDownload = false;
                    }

                    @Override
                    public void failedListener() {
                        isDownload = false;
                    }

                    @Override
                    public void runningListener() {

                    }
                });
            }
        }


    }

    /**
     *
     * 终端展示接口
     */
    public void terminalShow(String showStatus) {
        // A missing request uid is sent as an empty string rather than skipping the report; the
        // device id falls back to empty when none is stored.
        String requestUid = mAdBean != null ? mAdBean.getRequestUid() : null;
        String deviceId = (String) SPUtils.get(mContext,"sp_device_id","");
        if(TextUtils.isEmpty(requestUid)){
            requestUid = "";
            Log.i("NSReward==","requestUid is null");
        }
        // showDuration is always "0"; the timestamp is epoch milliseconds taken at call time.
        Map<String,String> map = new HashMap<>();
        map.put("requestUid",requestUid);
        map.put("showDuration","0");
        map.put("deviceId",deviceId);
        map.put("showStatus",showStatus);
        map.put("timestamp",String.valueOf(System.currentTimeMillis()));


        // The request runs on the IO scheduler and delivers its result on the main thread. Success
        // and failure are only logged, with no retry.
        mRetrofitClient.provideApiService().terminalShow(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<String> result) {
                        Log.i("NSReward==",  "terminalShow success");

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("NSReward==", "terminalShow"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 广告点击上报
     */
    private void adClickEvent() {
        String requestUid = mAdBean != null ? mAdBean.getRequestUid() : null;
        Map<String,String> map = new HashMap<>();
        map.put("timestamp",String.valueOf(System.currentTimeMillis()));
        // Without a request uid, no click report is sent at all, unlike terminalShow, which still
        // reports with an empty uid.
        if(TextUtils.isEmpty(requestUid)){
            return;
        }
        map.put("requestUid",requestUid);
        mRetrofitClient.provideApiService().adClickEvent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<String> result) {
                        Log.i("NSReward==", "adClickEvent success");

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("NSReward==", "adClickEvent"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void onResume(){
        if(videoView != null){
            // After a 10ms delay, playback resumes from the player's current position unless
            // isPlaySuccess is set, in which case the flag is reset and nothing is replayed.
            new Handler().postDelayed(() -> {
                if(!isPlaySuccess){
                    videoView.play(mPath, videoView.getPosition());
                }else{
                    isPlaySuccess =false;
                }

            },10);

        }
    }

    /**
     * Each lifecycle forwarder checks videoView first, since it stays null until showAd has run.
     */
    public void onRestart(){
        if(videoView!= null){
            videoView.onRestart();
        }
    }
    public void onPause(){
        if(videoView != null){
            videoView.pause();
        }
    }

    public void onDestory(){
        if(videoView != null){
            videoView.releasePlayer();
        }
        closeAd();
    }

    /**
     * Only removes the view when it is attached. windowManager is always set before the view is
     * added, so it is non-null whenever this branch runs.
     */
    public void closeAd(){
        if(view!= null && view.getParent() != null){
            windowManager.removeView(view);
        }
    }

}
