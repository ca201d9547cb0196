/*
 * Receives playback events from MaVideoView and the close event from NsRewardAd's dialog.
 */
package com.ma.ninerewardsdk.listener;

/**
 * 广告播放回调
 */
public interface RewardListener {
    void OnPrepareListener();

    void OnStartListener();

    void OnCompletionListener();

    void OnErrorListener();

    void OnCloseListener();

    void OnDownloadListener();
}
