/*
 * Converts dp to pixels, rounding to the nearest pixel. For example, 15dp at density 1.5 is 22.5,
 * plus 0.5 gives 23.
 */
package com.ma.ninerewardsdk.util;

import android.content.Context;

public class ScreenUtils {
    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
