/*
 * Carries one ad's settings as parsed from the server reply. NsRewardAd derives the cached video's
 * file name from videoUrl. It also stores the whole bean as JSON under "ns_ad_bean" plus the ad
 * id.
 */
package com.ma.ninerewardsdk.bean;

/**
 * 广告参数
 */
public class NsAdBean {
    private String title;
    private String videoUrl;
    private String appUrl;
    private String requestUid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getRequestUid() {
        return requestUid;
    }

    public void setRequestUid(String requestUid) {
        this.requestUid = requestUid;
    }
}
