/*
 * Returns the display height in pixels from the context's display metrics.
 */
package com.wd.wdmall.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
