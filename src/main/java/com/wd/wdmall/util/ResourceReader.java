/*
 * Looks up a drawable by resource id in the context's resources.
 */
package com.wd.wdmall.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceReader {

    public static Drawable readDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }
}
