/*
 * Starts a download as soon as it is constructed. It turns the progress stream into the listener's
 * running, failed and success calls on the main thread.
 */
package com.ma.ninerewardsdk.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ma.ninerewardsdk.listener.NSDownloadListener;
import com.ma.ninerewardsdk.network.download.DownLoadUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 下载应用到下载目录，在主线程回调下载状态
 */
public class DownloadUtils {
    public DownloadUtils(Context context, String url, String name, NSDownloadListener listener) {
        // The file goes to the app's own external downloads folder. Progress values are ignored,
        // so runningListener only signals that another chunk arrived.
        DownLoadUtil.download(url, context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath(), name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> listener.runningListener(), throwable -> {
                    Log.i("NSReward==", "download " + throwable.getMessage());
                    listener.failedListener();
                }, listener::successListener);
    }
}
