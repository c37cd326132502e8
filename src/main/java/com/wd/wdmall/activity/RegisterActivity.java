/*
 * Drives a registration screen where a mobile number must be confirmed by SMS code before an
 * account is created. Edits to the phone field ask the server whether the number is free, which
 * turns the get-code button on or off. The register button checks the form locally, then asks the
 * server to verify the SMS code, and only a successful verification sends the registration itself.
 * Every request posts through HttpUtil with mHandler and a request-type constant, and
 * requestSucceed routes each reply by that constant to its process method. A 60-second countdown
 * blocks the get-code button after each code is sent.
 */
package com.wd.wdmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.util.HttpUtil;
import com.wd.wdmall.util.PhoneUtil;
import com.wd.wdmall.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class RegisterActivity extends BaseActivity {
    public static final String TAG = "RegisterActivity";

    ImageButton mBackBtn;
    Button mAgreementButton;
    Button mRegisterButton;
    Button mLoginButton;
    Button mGetCodeBtn;
    EditText mUsernameET;
    EditText mPasswordET;
    EditText mPasswordET2;
    EditText mEmailET;
    EditText mMobileET;
    EditText mNameET;
    EditText mIDNumberET;
    EditText mCodeET;
    TextView mIsRightMobileTV;
    /**
     * Built in onCreate with 60000 ms total and 1000 ms per tick, started only when a send-code
     * reply succeeds, and cancelled in onDestroy.
     */
    TimeCount mTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        //时间控制器
        mTimeCount = new TimeCount(60000, 1000);
        initComponents();
    }

    public void initComponents(){
        mRegisterButton = (Button) findViewById(R.id.register_register_btn);
        mAgreementButton = (Button) findViewById(R.id.register_agreement_btn);
        mLoginButton = (Button) findViewById(R.id.register_login_btn);
        mBackBtn = (ImageButton) findViewById(R.id.register_back_btn);
        mGetCodeBtn = (Button) findViewById(R.id.register_telephone_get_code_btn);
        // The get-code button looks inactive until a registration check reports the number as
        // free.
        mGetCodeBtn.setBackgroundResource(R.drawable.shape_gray_btn);  //设置button样式
        mUsernameET = (EditText) findViewById(R.id.register_username_et);
        mPasswordET = (EditText) findViewById(R.id.register_password_et);
        mPasswordET2 = (EditText) findViewById(R.id.register_password2_et);
        mEmailET = (EditText) findViewById(R.id.register_email_et);
        mIsRightMobileTV = (TextView) findViewById(R.id.register_is_right_mobile);
        mMobileET = (EditText) findViewById(R.id.register_telephone_et);
        mMobileET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so a server check is posted for each keystroke that leaves a
                // valid number; an invalid number only resets the hint and the button background
                // here.
                if (!checkTelephone()) {
                    mIsRightMobileTV.setText("请输入正确的手机号码");
                    mIsRightMobileTV.setTextColor(getResources().getColor(R.color.font_red));
                    mGetCodeBtn.setBackgroundResource(R.drawable.shape_gray_btn);
                } else {
                    checkTelephoneIsRegistered();
                }
            }
        });
        mMobileET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus with a valid number repeats the registration check, so the hint and
                // button reflect the final number even if the last edit's reply was missed.
                if (hasFocus == false) {
                    if (checkTelephone()) {
                        checkTelephoneIsRegistered();
                    }
                }
            }
        });
        mNameET = (EditText) findViewById(R.id.register_real_name_et);
        mIDNumberET = (EditText) findViewById(R.id.register_idNumber_et);
        mCodeET = (EditText) findViewById(R.id.register_telephone_code_et);

        //设置事件处理方法
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing check() does not register yet: checkVerifyCode asks the server first,
                // and register() is only called from processVerifySmsVerifyCode on a "1" result.
                if (check()) {
                    checkVerifyCode();
                }
            }
        });
        mAgreementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent = new Intent(RegisterActivity.this, RegisterProtocolActivity.class);
                startActivity(_intent);
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click re-validates the number because the button may still be enabled from
                // an earlier valid number after the text was changed.
                if (checkTelephone()) {
                    requestGetPhoneCode(mMobileET.getText().toString().trim());
                } else {
                    Toast.makeText(RegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //返回登陆界面
    public void login(){
        Intent _intent = new Intent(this, LoginActivity.class);
        startActivity(_intent);
    }

    //注册请求
    public void register(){
        // Only the first password field is sent; the confirmation field is used only in
        // checkPassword.
        RequestParams _params = new RequestParams("https://www.shop.example/interfaces/app/register");
        _params.addBodyParameter("username", mUsernameET.getText().toString().trim());
        _params.addBodyParameter("password", mPasswordET.getText().toString().trim());
        _params.addBodyParameter("email", mEmailET.getText().toString().trim());
        _params.addBodyParameter("mobile", mMobileET.getText().toString().trim());
        // Real name and ID number are optional, so each is added only when its trimmed text is
        // non-empty.
        if(!mNameET.getText().toString().trim().equals("")){
            _params.addBodyParameter("memberAttribute_1", mNameET.getText().toString().trim());
        }
        if(!mIDNumberET.getText().toString().trim().equals("")){
            _params.addBodyParameter("memberAttribute_51", mIDNumberET.getText().toString().trim());
        }
        // The reply comes back through requestSucceed as REQUEST_REGISTER and is handled in
        // processRegister.
        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_REGISTER);
    }

    //检查界面输入
    public boolean check(){
        // Checks run in order (username, password, phone, code) and stop at the first failure, so
        // the user sees one message at a time; password failures show their own toast inside
        // checkPassword.
        boolean _result = false;
        if(!checkUserName()){
            Toast.makeText(this,"用户名不得小于4位。", Toast.LENGTH_SHORT).show();
        } else if (checkPassword()){
            if(!checkTelephone()){
                mIsRightMobileTV.setText("请输入正确的手机号码");
                mIsRightMobileTV.setTextColor(getResources().getColor(R.color.font_red));
            } else {
                // Only presence of the SMS code is checked here; whether it is correct is decided
                // by the server in checkVerifyCode.
                if(mCodeET.getText().toString().trim().equals("")){
                    Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                } else {
                    _result = true;
                }
            }
        }
        return _result;
    }
    public boolean checkUserName(){
        // The text is trimmed first, so leading or trailing spaces do not count toward the minimum
        // length of 4.
        return StringUtil.checkMinLength(mUsernameET.getText().toString().trim(), 4);
    }
    public boolean checkPassword(){
        boolean _result = false;
        String _pwd1 = mPasswordET.getText().toString().trim();
        String _pwd2 = mPasswordET2.getText().toString().trim();
        // Checks go from empty, to the minimum length of 4, to a match with the confirmation, and
        // each failure shows its own toast and returns false.
        if(!_pwd1.equals("")){
            if(StringUtil.checkMinLength(mPasswordET.getText().toString().trim(), 4)){
                if(_pwd1.equals(_pwd2)){
                    _result = true;
                }else {
                    Toast.makeText(this, "两次密码不一致。", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "密码不得小于4位。", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "密码不能为空。", Toast.LENGTH_SHORT).show();
        }
        return _result;
    }
    public boolean checkTelephone(){
        String _phone = mMobileET.getText().toString().trim();
        return PhoneUtil.checkPhoneNumber(_phone);
    }
    public void setButtonEnable(boolean isEnable){
        mGetCodeBtn.setEnabled(isEnable);
    }

    //请求是否已注册
    public void checkTelephoneIsRegistered(){
        // Both listeners already check the number, but this guard keeps any other caller from
        // posting an invalid one.
        if (checkTelephone()) {
            RequestParams _params = new RequestParams("https://www.shop.example/interfaces/app/mobileCheck");
            _params.addBodyParameter("mobile", mMobileET.getText().toString().trim());
            new HttpUtil().POST(_params, mHandler, Constants.REQUEST_CHECK_IS_REGISTERED);
        }
    }

    //请求检验验证码
    public void checkVerifyCode(){
        RequestParams _params = new RequestParams("https://www.shop.example/interfaces/app/verifySmsVerifyCode");
        _params.addBodyParameter("mobile", mMobileET.getText().toString().trim());
        _params.addBodyParameter("verifyCode", mCodeET.getText().toString().trim());
        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_VERIFY_SMS_VERIFY_CODE);
    }

    @Override
    public void requestSucceed(Message msg) {
        super.requestSucceed(msg);
        Log.i(TAG, "Request Succeed");
        // msg.arg1 is compared with the constant passed to HttpUtil.POST, and msg.obj is cast to
        // the parsed JSON reply; types not listed are ignored.
        int _requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject) msg.obj;
        switch (_requestType) {
            case Constants.REQUEST_REGISTER:
                processRegister(_jsonObj);
                break;
            case Constants.REQUEST_SEND_SMS_VERIFY_CODE:
                processSendSmsVerifyCode(_jsonObj);
                break;
            case Constants.REQUEST_VERIFY_SMS_VERIFY_CODE:
                processVerifySmsVerifyCode(_jsonObj);
                break;
            case Constants.REQUEST_CHECK_IS_REGISTERED:
                processCheckIsRegistered(_jsonObj);
                break;
        }
    }

    @Override
    public void request(boolean isRequestingData) {

    }

    //请求短信验证码
    public void requestGetPhoneCode(String toPhone){
        // Callers pass the trimmed phone text, so the number sent matches the one the registration
        // check used.
        RequestParams _params = new RequestParams("https://www.shop.example/interfaces/app/sendSmsVerifyCode");
        _params.addBodyParameter("mobile", toPhone);
        new HttpUtil().POST(_params, mHandler, Constants.REQUEST_SEND_SMS_VERIFY_CODE);
    }

    //处理是否已注册返回JSON
    public void processCheckIsRegistered(JSONObject json){
        try {
            String _result = json.getString("result");
            json.getString("desc");
            // A result of "1" means the number is not yet registered; any other value disables the
            // get-code button. A missing "result" or "desc" key throws JSONException, which leaves
            // the UI unchanged.
            if(_result.equals("1")){
                mIsRightMobileTV.setText("手机号码可以使用");
                mIsRightMobileTV.setTextColor(getResources().getColor(R.color.font_green));
                //设置获取验证码按钮可用
                setButtonEnable(true);
                mGetCodeBtn.setBackgroundResource(R.drawable.shape_blue_btn);//设置button样式
            } else {
                mIsRightMobileTV.setText("该手机号码已经注册");
                mIsRightMobileTV.setTextColor(getResources().getColor(R.color.font_red));
                //设置获取验证码按钮不可用
                setButtonEnable(false);
                mGetCodeBtn.setBackgroundResource(R.drawable.shape_gray_btn);//设置button样式
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //处理发送短信验证码请求返回JSON
    public void processSendSmsVerifyCode(JSONObject json){
        try {
            String _result = json.getString("result");
            String _desc = json.getString("desc");
            Toast.makeText(this, "请求短信验证码：" + _desc, Toast.LENGTH_SHORT).show();
            // On success the countdown takes over the button; on failure the button is disabled
            // until a new registration check re-enables it.
            if(_result.equals("1")){
                mTimeCount.start();
            } else {
                setButtonEnable(false);
                mGetCodeBtn.setBackgroundResource(R.drawable.shape_gray_btn);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //处理注册请求返回JSON
    public void processRegister(JSONObject json){
        try {
            String _result = json.getString("result");
            String _desc = json.getString("desc");
            Toast.makeText(this, _desc, Toast.LENGTH_SHORT).show();
            // The server's desc is always shown, and the screen closes only when result is "1", so
            // a failed registration keeps the form for correction.
            if (_result.equals("1")) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //处理验证短信验证码请求返回JSON
    public void processVerifySmsVerifyCode(JSONObject json){
        try {
            String _result = json.getString("result");
            String _desc = json.getString("desc");
            Toast.makeText(this, "验证短信验证码：" + _desc, Toast.LENGTH_SHORT).show();
            // A failed verification only shows the toast, and the user can resend the code or fix
            // it and press register again.
            if(_result.equals("1")){
                register();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick/onFinish calls, which would otherwise keep updating this
        // activity's button after it is destroyed.
        mTimeCount.cancel();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            mGetCodeBtn.setText("重新获取验证码");
            mGetCodeBtn.setClickable(true);
            mGetCodeBtn.setBackgroundResource(R.drawable.shape_blue_btn);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            mGetCodeBtn.setBackgroundResource(R.drawable.shape_gray_btn);
            mGetCodeBtn.setClickable(false);
            // Integer division drops the remainder, e.g. 59400 ms left gives "(59) 秒后可重新发送";
            // clickable is reset on every tick, so the button stays blocked for the whole
            // countdown.
            mGetCodeBtn.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
        }
    }
}
