package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdNetworks;

/** Stand-in for the Pangle SDK's rewarded video (stubs/sdk). */
public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        // Shows nothing; only posts onVideoComplete then onAdClose, never a click or an error.
        AdNetworks.show(listener::onVideoComplete, listener::onAdClose);
    }

    public interface RewardAdInteractionListener {
        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();
    }
}
