package com.google.android.gms.ads.rewarded;

/** Stand-in for the AdMob SDK's reward (stubs/sdk). */
public interface RewardItem {
}
