/*
 * Shows centered short toasts through one shared Toast object, so a new message replaces the text
 * of the toast already created instead of queuing another.
 */
package com.wd.wdmall.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast统一管理类
 */
public class ToastUtils {
    private static Toast mToast = null;

    /**
     * 自定义Toast
     * @param context context
     * @param text    显示的文本
     */
    public static void showToast(Context context, String text) {
        // The first call fixes the context and the centered gravity; later calls only change the
        // text.
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    public static void showToast(Context context,int textid) {
        if (mToast == null) {
            mToast = Toast.makeText(context, textid, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(textid);
        }
        mToast.show();
    }
}
