/*
 * Reads and writes string values in one private preferences file shared by the whole SDK.
 */
package com.ma.ninerewardsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class SPUtils {
    private static final String FILE_NAME = "ns_reward_sdk";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        // Only strings are stored, so the default must be a String or null. Any other type fails
        // the cast.
        return sp(context).getString(key, (String) defaultObject);
    }

    public static void put(Context context, String key, String value) {
        // apply changes the in-memory values at once and writes them to disk in the background.
        sp(context).edit().putString(key, value).apply();
    }
}
