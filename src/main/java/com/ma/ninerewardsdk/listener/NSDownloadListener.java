/*
 * Receives DownloadUtils' state on the main thread, with one running call per received chunk.
 */
package com.ma.ninerewardsdk.listener;

/**
 * 下载状态回调
 */
public interface NSDownloadListener {
    void stopListener();

    void successListener();

    void failedListener();

    void runningListener();
}
