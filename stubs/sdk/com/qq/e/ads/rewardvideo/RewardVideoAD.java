package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import standin.AdNetworks;

/** Stand-in for the GDT SDK's rewarded video (stubs/sdk): a loaded ad expires after 30 minutes. */
public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdNetworks.load(context, posId, () -> {
            shown = false;
            expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
            listener.onADLoad();
            listener.onVideoCached();
        }, () -> listener.onError(new AdError(5004, "no ad")));
    }

    public void showAD() {
        shown = true;
        // Plays nothing: posts show, expose, reward, complete and close in that order, never
        // onADClick or onError.
        AdNetworks.show(listener::onADShow, listener::onADExpose, listener::onReward, listener::onVideoComplete,
                listener::onADClose);
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
