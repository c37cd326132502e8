/*
 * Collects a merchant number, amount and remark from the activity_base screen and, on a button
 * tap, builds an order through the inherited PayEasePay.createOrder. Its doStartUnionPayPlugin
 * override hands the tn and mode it receives to UnionPay's UPPayAssistEx.startPay.
 */
package com.welmebex.up;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welmebex.up.lib.pay.PayEasePay;
import com.welmebex.up.lib.utils.KeyUtils;
import com.unionpay.UPPayAssistEx;

public class JARActivity extends PayEasePay {

	private Context mContext;
	private Handler mHandler = null;
	private EditText mMid;//商户号
	private EditText mMoney;//金额
	private EditText mMark;//订单备注
	private Button mOrder;
	private int mGoodsIdx = 0;
	private ProgressDialog mLoadingDialog = null;

	@Override
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		Log.e("TAG", "tn"+tn);
		UPPayAssistEx.startPay(activity, null, null, tn, mode);
	}

	public JARActivity(Context context, Handler handler,
			String md5Key, String desKey) {
		super(context, handler, md5Key, desKey);

	}

	/**
	 * Android creates activities through a public no-argument constructor, so this one must stay
	 * beside the four-argument one.
	 */
	public JARActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mHandler = PayEasePay.getHandler();
		setContentView(R.layout.activity_base);
		mOrder = (Button) findViewById(R.id.btn_mian_order);
		mOrder.setTag(0);
		mOrder.setOnClickListener(new View.OnClickListener() {
			// The fields below are read only when the button is tapped, which is after onCreate
			// has assigned them, so binding them after the listener is still in time.
			public void onClick(View v) {
				final String mid = mMid.getText().toString();//商户号
				final String orderId = KeyUtils.createOrderID(mid);//订单号
				final String total = mMoney.getText().toString();
				final String mark = mMark.getText().toString();
				// The order ID comes from createOrderID(mid) and the date from getYMD(); total and
				// mark go through exactly as typed.
				createOrder(mid, orderId, "", "", "", "", "", total, KeyUtils.getYMD(), "", "", "0", "", mark, "", "", "", theKey);
			}
		});

		mMid = (EditText) findViewById(R.id.et_main_mid);
		mMoney = (EditText) findViewById(R.id.et_main_money);
		mMark = (EditText) findViewById(R.id.et_main_mark);
		
	}

}
