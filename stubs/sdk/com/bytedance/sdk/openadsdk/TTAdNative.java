package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's ad loader (stubs/sdk). */
public interface TTAdNative {
    void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener);

    /**
     * Pangle's listener also has onRewardVideoCached.
     */
    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
