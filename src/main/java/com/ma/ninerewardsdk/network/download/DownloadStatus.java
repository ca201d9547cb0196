/*
 * An immutable progress snapshot emitted after each chunk. Within one download, downloadSize only
 * grows. When the length is known, it equals totalSize at the end.
 */
package com.ma.ninerewardsdk.network.download;

/**
 * 下载进度：已下载字节数与总字节数（未知时为 -1）
 */
public class DownloadStatus {
    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
