/*
 * Receives show results from every platform class. playFailed's platform argument names the
 * source, such as "nse" or "buad".
 */
package com.taldano.sdk.Listener;

/**
 * Show callbacks handed in by Unity.
 */
public interface NineAdListener {
    void adClick();

    void playSuccess();

    void adClose();

    void playFailed(String code, String msg, String platform);
}
