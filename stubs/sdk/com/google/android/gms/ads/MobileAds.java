package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the AdMob SDK's entry (stubs/sdk): there is nothing to set up. */
public class MobileAds {
    public static void initialize(Context context) {
    }
}
