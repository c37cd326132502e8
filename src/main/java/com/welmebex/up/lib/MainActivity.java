/*
 * Wires the activity_base screen's merchant-number and amount fields to a button. Each tap sends
 * an order through a JARActivity held as a PayEasePay, and any result that comes back to this
 * activity is only logged.
 */
package com.welmebex.up.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welmebex.up.JARActivity;
import com.welmebex.up.R;
import com.welmebex.up.lib.pay.PayEasePay;
import com.welmebex.up.lib.utils.KeyUtils;

public class MainActivity extends Activity implements View.OnClickListener{
	

    private String md5Key;
    private EditText mMid;//商户号
	private EditText mMoney;//金额
	private Button mOrder;
	private PayEasePay easePay;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		mMid = (EditText) findViewById(R.id.et_main_mid);
		mMoney = (EditText) findViewById(R.id.et_main_money);
		mOrder = (Button) findViewById(R.id.btn_mian_order);
		mOrder.setOnClickListener(this);
		// The handler and DES key are passed as null, and md5Key carries whatever the field holds
		// when onCreate runs.
		easePay = new JARActivity(this, null, md5Key, null);
		
	}

	@Override
	public void onClick(View view) {
		Log.e("TAG", "---------------");
		final String mid = mMid.getText().toString();//商户号
		// Unlike JARActivity's own button, no remark is sent: that position is an empty string,
		// and md5Key is passed again as the final argument.
		easePay.createOrder(mid, KeyUtils.createOrderID(mid), "", "", "", "", "", mMoney.getText().toString(), KeyUtils.getYMD(), "", "", "0", "", "", "", "", "", md5Key);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Logs the returned Intent, which may be null; requestCode and resultCode are not
		// inspected.
		Log.e("TAG", "data"+data);
	}
	
}
