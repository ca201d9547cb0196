package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle SDK's ad manager (stubs/sdk). */
public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
