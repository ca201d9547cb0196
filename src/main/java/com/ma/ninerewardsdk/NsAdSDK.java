/*
 * Keeps the app id used in ad requests in one process-wide instance, and stores a random device id
 * in shared preferences the first time. initSDK must run before NsRewardAd builds a request,
 * because the app id is held only in memory. The device id survives later calls and restarts.
 */
package com.ma.ninerewardsdk;

import android.content.Context;
import android.text.TextUtils;

import com.ma.ninerewardsdk.util.SPUtils;

import java.util.UUID;

public class NsAdSDK {
    private static NsAdSDK instance;
    private String appId = "";

    public static synchronized NsAdSDK getInstance() {
        if (instance == null) {
            instance = new NsAdSDK();
        }
        return instance;
    }

    /**
     * 初始化：保存应用 id，首次生成设备 id 并保存到 sp_device_id
     */
    public void initSDK(Context context, String appId) {
        this.appId = appId;
        if (TextUtils.isEmpty((String) SPUtils.get(context, "sp_device_id", ""))) {
            SPUtils.put(context, "sp_device_id", UUID.randomUUID().toString());
        }
    }

    public String getAppId() {
        return appId;
    }
}
