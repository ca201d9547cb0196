package com.mintegral.msdk.out;

/** Stand-in for the Mintegral SDK's rewarded video listener (stubs/sdk). */
public interface RewardVideoListener {
    /**
     * Mintegral's listener also has onAdShow and onVideoLoadSuccess.
     */
    void onVideoLoadFail(String errorMsg);

    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

    void onShowFail(String errorMsg);

    void onVideoAdClicked(String unitId);

    void onVideoComplete(String unitId);
}
