package com.selvivio.nearmeplaces.utils;

import android.content.Context;

/**
 * Converts dp values to pixels by the display density.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
