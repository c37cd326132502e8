/*
 * Checks network connectivity and shows a blocking dialog when there is none.
 */
package com.wd.wdmall.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetStateUtil {

    public static boolean isConnected(Context context) {
        // getActiveNetworkInfo is null when no network is active, so that case returns false
        // instead of throwing.
        NetworkInfo _info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return _info != null && _info.isConnected();
    }

    /**
     * 网络不可用提示：去设置或退出
     */
    public static void showNoNetworkDialog(final Activity activity) {
        // Not cancelable, so back presses and outside taps do nothing; the user must pick
        // settings, which opens the wireless settings screen and leaves the activity running, or
        // exit, which finishes only the given activity.
        new AlertDialog.Builder(activity).setTitle("网络不可用").setMessage("当前网络不可用，请设置网络后重试。")
                .setCancelable(false).setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        }).show();
    }
}
