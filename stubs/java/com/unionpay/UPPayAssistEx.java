/*
 * Stand-in for the UnionPay payment plugin's entry class (com.unionpay.UPPayAssistEx), which no
 * package registry serves. Written only from the SDK's calls to it. It is a billing plugin: this
 * stand-in always reports the plugin as not installed, tells the user the order was not paid, and
 * never pays anything.
 */
package com.unionpay;

import android.app.AlertDialog;
import android.content.Context;

public class UPPayAssistEx {

    public static boolean checkInstalled(Context context) {
        return false;
    }

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        new AlertDialog.Builder(context)
                .setTitle("银联支付")
                .setMessage("未安装银联支付控件，订单未支付。")
                .setPositiveButton("确定", null)
                .show();
        return -1; // 控件未安装
    }
}
