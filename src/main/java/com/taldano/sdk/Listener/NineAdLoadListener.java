/*
 * Receives load failures only. No platform class reports load success through it.
 */
package com.taldano.sdk.Listener;

/**
 * Load callback handed in by Unity.
 */
public interface NineAdLoadListener {
    void loadFail(String code, String msg, String platform);
}
