/*
 * Runs a card recharge screen through several network requests that all report back to one
 * response callback. On start it posts to the URL carried in the EgoBean extra to get a
 * transaction id and card value, and it also fetches a captcha image. Pressing charge first checks
 * the typed captcha, and only a "1" result leads to the recharge post. That post sends the card
 * number, the AES-encrypted password and the values the first reply stored on the bean. A failed
 * check or recharge loads a fresh captcha, and a successful recharge closes the screen.
 */
package com.wd.wdmall.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.EgoBean;
import com.wd.wdmall.util.AESUtil;
import com.wd.wdmall.util.CodeUtil;
import com.wd.wdmall.util.HttpUtil;
import com.wd.wdmall.util.PhoneUtil;
import com.wd.wdmall.util.ToastUtils;
import com.wd.wdmall.view.keyboard.KeyboardUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class EgoRechargeActivity extends BaseActivity {
    EditText mCardNoET;
    EditText mPasswordET;
    EditText mCodeET;
    ImageView mCodeIV;
    Button mChargeBtn;
    TextView  mFeeTV;
    ImageButton mBackBtn;
    /**
     * Supplied by the launching intent under "egobean". Its URL drives the first request, and the
     * auth reply overwrites its transaction id and card value, which requestRecharge later sends.
     */
    EgoBean mEgoBean;

    /**
     * Custom on-screen keyboard for the password field. It is created at the end of
     * initComponents, after the listeners that use it, which works because they only dereference
     * it when a click or focus change fires.
     */
    KeyboardUtil mKeyboardUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egou_recharge);
        mEgoBean = (EgoBean)getIntent().getSerializableExtra("egobean");
        initComponents();
        request(true);
        getVerifyCode();
    }

    @Override
    public void request(boolean isRequestingData){
        // Posts with no body parameters, and the isRequestingData flag is not used. The reply is
        // handled in the REQUEST_EGO_AUTH case of requestSucceed.
        RequestParams _params = new RequestParams(mEgoBean.getUrl());
        new HttpUtil().POST(_params,mHandler,Constants.REQUEST_EGO_AUTH);
    }

    public void requestRecharge(){
        RequestParams _params = new RequestParams("https://www.store-server.example/card/rechargephone.do");
        _params.addBodyParameter("cardNo",mCardNoET.getText().toString());
        try {
            // The password is trimmed and then AES-encrypted. If encryption throws, the catch
            // skips the post entirely and the user sees nothing.
            _params.addBodyParameter("cardPassword", AESUtil.encrypt(mPasswordET.getText().toString().trim()));
            _params.addBodyParameter("transactionId",""+mEgoBean.getTransactionId());
            // cardValue is a double cut to int by the cast, so 50.9 is sent as "50". If the auth
            // reply has not arrived yet, both values are whatever the incoming bean held.
            _params.addBodyParameter("cardValue",""+((int)mEgoBean.getCardValue()));
            new HttpUtil().POST(_params,mHandler,Constants.REQUEST_EGO_RECHARGE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void initComponents(){
        mCardNoET = (EditText)findViewById(R.id.egou_charge_card_no_et);
        mPasswordET = (EditText)findViewById(R.id.egou_charge_password_et);
        mCodeET = (EditText)findViewById(R.id.egou_charge_code_et);
        mChargeBtn = (Button)findViewById(R.id.egou_charge_btn);
        mFeeTV = (TextView)findViewById(R.id.egou_charge_fee_tv);
        mBackBtn = (ImageButton)findViewById(R.id.egou_charge_back_btn);
        mCodeET = (EditText)findViewById(R.id.egou_charge_code_et);
        mCodeIV = (ImageView)findViewById(R.id.egou_charge_code_iv);
        mCodeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerifyCode();
            }
        });

        // Clicking a field that already has focus fires no focus change, so this reattaches the
        // custom keyboard in that case.
        mPasswordET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                mKeyboardUtil.attachTo(mPasswordET);
            }
        });

        // The card password is typed on the in-app keyboard instead of the system one
        mPasswordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gain and loss of focus, so the system keyboard is dismissed
                // whichever way focus moves.
                KeyboardUtil.hideSystemSoftKeyboard(EgoRechargeActivity.this,mPasswordET);
                if(hasFocus) {
                    mKeyboardUtil.attachTo(mPasswordET);
                }else {
                    mKeyboardUtil.hideKeyboard();
                }
            }
        });

        mKeyboardUtil = new KeyboardUtil(this);

        mChargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVerifyCode();
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // While the custom keyboard is showing, Back only closes it and returns false, which
        // leaves the activity open. Otherwise the default handling applies.
        if(keyCode == KeyEvent.KEYCODE_BACK && mKeyboardUtil.isShown()){
            mKeyboardUtil.hideKeyboard();
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    public void getVerifyCode(){
        // Clearing the field first discards any answer typed for the previous image.
        mCodeET.setText("");
        RequestParams _params = new RequestParams("https://www.store-server.example/interfaces/app/getVerifyCode");
        _params.addBodyParameter("type","2");
        _params.addBodyParameter("imei", PhoneUtil.getIMEI(this));
        new HttpUtil().POST(_params,mHandler,Constants.REQUEST_GET_VERIFY_CODE);
    }

    public void checkVerifyCode(){
        RequestParams _params = new RequestParams("https://www.store-server.example/interfaces/app/checkVerifyCode");
        _params.addBodyParameter("type","2");
        _params.addBodyParameter("imei", PhoneUtil.getIMEI(this));
        _params.addBodyParameter("verifyCode",mCodeET.getText().toString());
        new HttpUtil().POST(_params,mHandler,Constants.REQUEST_CHECK_VERIFY_CODE);
    }

    @Override
    public void requestSucceed(Message msg){
        super.requestSucceed(msg);
        Log.i("BaseActivity", "Request Succeed");
        int _requestType = msg.arg1;
        // The switch matches msg.arg1 against the request-type constants that the methods above
        // pass to POST, and msg.obj is cast to the JSON reply.
        JSONObject _jsonObj = (JSONObject) msg.obj;
        switch(_requestType){
            case Constants.REQUEST_EGO_AUTH:
                try {
                    // getInt and getDouble throw JSONException on a missing or non-numeric key,
                    // and the exception is only logged. If transactionId parses but cardValue does
                    // not, only the id is updated and the fee text stays as it was.
                    mEgoBean.setTransactionId(_jsonObj.getInt("transactionId"));
                    mEgoBean.setCardValue(_jsonObj.getDouble("cardValue"));
                    mFeeTV.setText(""+mEgoBean.getCardValue());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Constants.REQUEST_EGO_RECHARGE:
                try {
                    // Only a result of "1" counts as success, compared ignoring case. Any other
                    // result shows desc and loads a new captcha for the next attempt.
                    if(_jsonObj.getString("result").equalsIgnoreCase("1")){
                        ToastUtils.showToast(this,"充值成功");
                        finish();
                    }else {
                        ToastUtils.showToast(this,"充值失败:"+_jsonObj.getString("desc"));
                        getVerifyCode();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Constants.REQUEST_GET_VERIFY_CODE:
                processGetVerifyCode(_jsonObj);
                break;
            case Constants.REQUEST_CHECK_VERIFY_CODE:
                processCheckVerifyCode(_jsonObj);
                break;
        }
    }

    public void processGetVerifyCode(JSONObject json){
        try {
            // All three keys are read before result is checked, so a reply missing verifyCode ends
            // in the catch and no toast appears.
            String _result = json.getString("result");
            String _desc = json.getString("desc");
            String _verifyCode = json.getString("verifyCode");
            if(_result.equals("1")){
                // The code arrives as text, and CodeUtil renders it into the bitmap shown beside
                // the input.
                mCodeIV.setImageBitmap(CodeUtil.getInstance().createBitmap(_verifyCode));
            }else{
                ToastUtils.showToast(EgoRechargeActivity.this,_desc);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void processCheckVerifyCode(JSONObject json){
        try {
            String _result = json.getString("result");
            String _desc = json.getString("desc");
            // A passing check chains straight into requestRecharge, while a failing one shows desc
            // and replaces the captcha.
            if(_result.equals("1")){
                requestRecharge();
            }else{
                ToastUtils.showToast(EgoRechargeActivity.this,_desc);
                getVerifyCode();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
