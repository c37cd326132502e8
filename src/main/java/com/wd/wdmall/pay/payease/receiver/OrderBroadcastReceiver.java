/*
 * Handles a broadcast by logging its "orderMessage" string extra as a payment error and showing
 * that same text in a short toast.
 */
package com.wd.wdmall.pay.payease.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class OrderBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("TAG", "支付异常：" + intent.getStringExtra("orderMessage"));
        Toast.makeText(context, intent.getStringExtra("orderMessage"), Toast.LENGTH_SHORT).show();
    }
}
