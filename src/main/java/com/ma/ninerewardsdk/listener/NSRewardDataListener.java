/*
 * Receives getAdConfig's result on the main thread, only after the video is cached.
 */
package com.ma.ninerewardsdk.listener;

import com.ma.ninerewardsdk.bean.NsAdBean;

/**
 * 广告数据回调，获取失败时为 null
 */
public interface NSRewardDataListener {
    void getRewardListener(NsAdBean adBean);
}
