package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.AdNetworks;

/** Stand-in for the Pangle SDK's entry (stubs/sdk): there is nothing to set up. */
public class TTAdSdk {
    public static void init(Context context, TTAdConfig config) {
    }

    /**
     * Loads answer from network state and code id only.
     */
    public static TTAdManager getAdManager() {
        return context -> (adSlot, listener) -> AdNetworks.load(context, adSlot.getCodeId(),
                () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd()), () -> listener.onError(20001, "no ad"));
    }
}
