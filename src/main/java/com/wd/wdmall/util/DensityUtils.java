/*
 * Converts dp to pixels and reports the screen size in pixels.
 */
package com.wd.wdmall.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {

    /**
     * 屏幕宽高（像素）：[0]宽，[1]高
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics _dm = context.getResources().getDisplayMetrics();
        return new int[]{_dm.widthPixels, _dm.heightPixels};
    }

    public static int dipTopx(Context context, float dpValue) {
        float _scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 gives 4.5, which
        // becomes 5.
        return (int) (dpValue * _scale + 0.5f);
    }
}
