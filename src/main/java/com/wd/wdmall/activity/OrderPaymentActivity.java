/*
 * Shows the payment summary for the order whose serial number arrives in the "sn" intent extra,
 * and lists the payment plugins the server offers. onCreate wires the views and posts that serial
 * number. The reply reaches requestSucceed, and processGoOrderPayment fills the text views and
 * plugin list from an OrderPayment. The submit button only shows a notice. alipay runs the Alipay
 * PayTask on a worker thread and passes its result map back through mHandler to requestExtend,
 * which toasts success or failure; wechatpay registers with the WeChat SDK and sends a PayReq.
 */
package com.wd.wdmall.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wd.wdmall.R;
import com.wd.wdmall.adapter.PaymentPluginListAdapter;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.OrderPayment;
import com.wd.wdmall.pay.ali.PayResult;
import com.wd.wdmall.util.HttpUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class OrderPaymentActivity extends BaseActivity {

    TextView mOrderSnTV;
    TextView mDeadlineTV;
    TextView mPriceTV;
    TextView mShipTypeTV;
    TextView mPaymentTypeTV;

    ListView mPaymentPluginLV;
    Button mSubmitBtn;

    ImageButton mBackBtn;

    /**
     * Parsed reply of the last order-payment request; null until that reply arrives.
     */
    OrderPayment mOrderPayment;

    RadioGroup mPaymentListRG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_payment);

        mOrderSnTV = (TextView) findViewById(R.id.order_payment_product_sn_tv);
        mDeadlineTV = (TextView) findViewById(R.id.order_payment_deadline_tv);
        mPriceTV = (TextView) findViewById(R.id.order_payment_price_tv);
        mShipTypeTV = (TextView) findViewById(R.id.order_payment_ship_type_tv);
        mPaymentTypeTV = (TextView) findViewById(R.id.order_payment_payment_type_tv);
        mPaymentPluginLV = (ListView) findViewById(R.id.order_payment_payment_plugin_lv);
        mSubmitBtn = (Button) findViewById(R.id.order_payment_submit_btn);
        mBackBtn = (ImageButton) findViewById(R.id.order_payment_back_btn);

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processSubmit();
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        request(true);
    }

    @Override
    public void request(boolean isRequestingData) {

        RequestParams _params = new RequestParams("https://www.shopfront.example/interfaces/app/member/goOrderPayment");
        // The serial number comes only from the launching intent; this screen has no other source
        // for it.
        _params.addBodyParameter("sn", getIntent().getStringExtra("sn"));

        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_GO_ORDER_PAYMENT);
    }

    @Override
    public void requestSucceed(Message msg) {
        super.requestSucceed(msg);

        Log.i("BaseActivity", "Request Succeed");
        int _requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject) msg.obj;

        switch (_requestType) {
            case Constants.REQUEST_GO_ORDER_PAYMENT:
                processGoOrderPayment(_jsonObj);
                break;
        }

        // result and desc are read after routing. A missing key is only printed and does not undo
        // what processGoOrderPayment has already displayed.
        try {
            _jsonObj.getString("result");
            _jsonObj.getString("desc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void processGoOrderPayment(JSONObject json) {
        // Each reply replaces mOrderPayment and the adapter, so a repeated request redraws the
        // whole screen.
        mOrderPayment = OrderPayment.parseJson(json);

        mOrderSnTV.setText(mOrderPayment.getSn());

        mDeadlineTV.setText(mOrderPayment.getFee());
        mPriceTV.setText(mOrderPayment.getAmountPayable());
        mShipTypeTV.setText(mOrderPayment.getShippingMethodName());
        mPaymentTypeTV.setText(mOrderPayment.getPaymentMethodName());

        mPaymentPluginLV.setAdapter(new PaymentPluginListAdapter(this, mOrderPayment.getList()));
    }

    void processSubmit() {
        // Submitting shows a notice only; neither alipay nor wechatpay is started from here.
        Toast.makeText(this, "支付功能正在建设中。", Toast.LENGTH_SHORT).show();
    }

    public void alipay() {
        // payV2 blocks until the payment flow ends, so it runs on its own thread. The result map
        // goes back through mHandler, so views are not touched from that thread.
        Runnable _payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(OrderPaymentActivity.this);
                // 调用支付接口，获取支付结果

                Map<String, String> result = alipay.payV2("", true);

                // what marks the message for requestExtend, arg1 names the payment type that
                // requestExtend switches on, and obj is the raw result map for PayResult.
                Message msg = new Message();
                msg.what = Constants.REQUEST_STATE_EXTEND;
                msg.obj = result;
                msg.arg1 = Constants.PAYMENT_RESULT_ALIPAY;

                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(_payRunnable);
        payThread.start();
    }

    public void wechatpay() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        if (msgApi != null) {
            PayReq req = new PayReq();

            msgApi.sendReq(req); // 发起微信支付申请
            Log.d("BaseActivity", "发起微信支付申请");
        }

    }

    @Override
    public void requestExtend(Message msg) {
        switch (msg.arg1) {
            case Constants.PAYMENT_RESULT_ALIPAY:
                // The unchecked cast relies on alipay() putting the payV2 map in obj for this
                // arg1.
                PayResult _payResult = new PayResult((Map<String, String>) msg.obj);
                _payResult.getResult();
                // Only resultStatus decides the toast; any other value, including null, shows
                // failure.
                String resultStatus = _payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, Constants.PAYMENT_ALIPAY_RESULT_CODE_SUCCESS)) {
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
