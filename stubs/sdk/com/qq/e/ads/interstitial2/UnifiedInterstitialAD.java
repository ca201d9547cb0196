package com.qq.e.ads.interstitial2;

import android.app.Activity;

/** Stand-in for the GDT SDK's interstitial (stubs/sdk); the plug-in builds one but never loads it. */
public class UnifiedInterstitialAD {
    /**
     * Keeps none of its arguments, so no callback ever fires.
     */
    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }
}
