package com.mintegral.msdk.out;

import android.content.Context;

import standin.AdNetworks;

/** Stand-in for the Mintegral SDK's rewarded video (stubs/sdk). */
public class MTGRewardVideoHandler {
    private final Context context;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        // A successful load only sets ready; Mintegral also calls onVideoLoadSuccess, which this
        // listener lacks.
        AdNetworks.load(context, unitId, () -> ready = true, () -> listener.onVideoLoadFail("no ad"));
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String rewardId) {
        ready = false;
        AdNetworks.show(() -> listener.onVideoComplete(unitId),
                () -> listener.onAdClose(true, rewardId, 1));
    }
}
