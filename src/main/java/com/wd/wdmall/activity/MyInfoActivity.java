/*
 * Lets a signed-in member view and edit their profile, and optionally switch to a new mobile
 * number that is confirmed by an SMS code. onCreate wires the views, builds a 60-second resend
 * timer and asks the server for the current profile. Every server reply comes back through
 * requestSucceed, which routes it by the request-type constant given to HttpUtil.POST. A normal
 * save runs check and then update. After the modify-phone button is pressed, the isModifyPhone
 * flag sends saves through check, checkVerifyCode and processVerifySmsVerifyCode, and update runs
 * only after that. The SMS button requests a code, and the timer starts only once the server
 * confirms the code was sent.
 */
package com.wd.wdmall.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.UserInfo;
import com.wd.wdmall.util.HttpUtil;
import com.wd.wdmall.util.PhoneUtil;
import com.wd.wdmall.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MyInfoActivity extends BaseActivity {

    public static final String TAG = "MyInfoActivity";

    ImageButton mBackBtn;

    Button mUpdateButton;
    Button mCancelButton;
    Button mModifyPhoneBtn;
    Button mGetSmsCodeBtn;

    EditText mUsernameET;
    EditText mEmailET;
    EditText mMobileET;
    EditText mRealNameET;
    EditText mIDNumberET;
    EditText mSmsCodeET;

    EditText mNewPhoneET;

    TextView mRealNameTV;
    TextView mIDNumberTV;


    /**
     * Resend countdown for the SMS button. It is created once in onCreate, started on each
     * confirmed send and cancelled in onDestroy.
     */
    TimeCount mTimeCount;

    LinearLayout mAuthRemindLL;
    LinearLayout mModifyPhoneLL;

    /**
     * Profile from the last getMyInfo reply with result "1"; null until such a reply arrives.
     */
    UserInfo mUserInfo;

    /**
     * Set once by the modify-phone button and never cleared here, so every later save on this
     * screen validates and sends the new number and needs an SMS code.
     */
    public boolean isModifyPhone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);

        initComponents();

        // 60000 ms in total with a tick every 1000 ms, so the SMS button stays locked for about
        // one minute after a confirmed send.
        mTimeCount = new TimeCount(60000, 1000);

        // The argument is not read by this override; the reply fills the form in requestSucceed.
        request(true);
    }

    public void initComponents() {
        mUpdateButton = (Button) findViewById(R.id.myinfo_update_btn);
        mCancelButton = (Button) findViewById(R.id.myinfo_cancel_btn);
        mBackBtn = (ImageButton) findViewById(R.id.myinfo_back_btn);

        mModifyPhoneBtn = (Button) findViewById(R.id.myinfo_modify_telephone_btn);
        mGetSmsCodeBtn = (Button) findViewById(R.id.myinfo_get_sms_code_btn);

        mUsernameET = (EditText) findViewById(R.id.myinfo_username_et);
        mEmailET = (EditText) findViewById(R.id.myinfo_email_et);
        mMobileET = (EditText) findViewById(R.id.myinfo_telephone_et);
        mRealNameET = (EditText) findViewById(R.id.myinfo_real_name_et);
        mIDNumberET = (EditText) findViewById(R.id.myinfo_idNumber_et);

        mSmsCodeET = (EditText) findViewById(R.id.myinfo_sms_code_et);
        mNewPhoneET = (EditText) findViewById(R.id.myinfo_new_telephone_et);

        mAuthRemindLL = (LinearLayout) findViewById(R.id.myinfo_auth_remind_ll);
        mModifyPhoneLL = (LinearLayout) findViewById(R.id.myinfo_new_telephone_ll);

        mRealNameTV = (TextView) findViewById(R.id.myinfo_real_name_tv);
        mIDNumberTV = (TextView) findViewById(R.id.myinfo_idNumber_tv);

        mUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check() shows its own toast when it fails. In phone-change mode the code is
                // verified on the server first, and update() runs from processVerifySmsVerifyCode
                // only if that succeeds.
                if (check()) {
                    if(isModifyPhone)
                        checkVerifyCode();
                    else
                        update();
                }
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mModifyPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-way switch: the button is disabled and grayed and the new-number row is
                // shown, and nothing in this class hides the row again.
                isModifyPhone = true;

                mModifyPhoneBtn.setEnabled(false);
                mModifyPhoneBtn.setBackgroundResource(R.drawable.shape_gray_btn);
                mModifyPhoneLL.setVisibility(View.VISIBLE);
            }
        });

        mGetSmsCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is sent as typed; checkTelephone runs only inside check() when the
                // user saves.
                requestGetPhoneCode(mNewPhoneET.getText().toString().trim());
            }
        });
    }

    @Override
    public void request(boolean isRequestingData) {
        RequestParams _params = new RequestParams("https://www.shopfront.example/interfaces/app/member/getMyInfo");
        HttpUtil _httpUtil = new HttpUtil();
        // The request-type constant tags the reply so requestSucceed can tell it apart from the
        // other three calls this screen makes.
        _httpUtil.POST(_params, mHandler, Constants.REQUEST_GET_MY_INFO);
    }

    public void requestGetPhoneCode(String phone) {
        RequestParams _params = new RequestParams("https://www.shopfront.example/interfaces/app/sendSmsVerifyCode");
        _params.addBodyParameter("mobile", phone);

        HttpUtil _httpUtil = new HttpUtil();
        _httpUtil.POST(_params, mHandler, Constants.REQUEST_SEND_SMS_VERIFY_CODE);
    }

    public void checkVerifyCode(){
        RequestParams _params = new RequestParams("https://www.shopfront.example/interfaces/app/verifySmsVerifyCode");
        // Sends the number and code as they are currently typed, so editing either after
        // requesting the code changes what is verified.
        _params.addBodyParameter("mobile", mNewPhoneET.getText().toString().trim());
        _params.addBodyParameter("verifyCode", mSmsCodeET.getText().toString().trim());

        HttpUtil _httpUtil = new HttpUtil();
        _httpUtil.POST(_params, mHandler, Constants.REQUEST_VERIFY_SMS_VERIFY_CODE);
    }

    public void update() {
        RequestParams _params = new RequestParams("https://www.shopfront.example/interfaces/app/member/updateMyInfo");
        _params.addBodyParameter("username", mUsernameET.getText().toString().trim());
        _params.addBodyParameter("email", mEmailET.getText().toString().trim());
        _params.addBodyParameter("name", mRealNameET.getText().toString().trim());
        _params.addBodyParameter("idNumber", mIDNumberET.getText().toString().trim());

        // In phone-change mode the new number replaces the one shown in mMobileET. The name and ID
        // fields are sent even when they are hidden after verification, and they still hold the
        // loaded values.
        if(isModifyPhone) {
            _params.addBodyParameter("mobile", mNewPhoneET.getText().toString().trim());
        } else {
            _params.addBodyParameter("mobile", mMobileET.getText().toString().trim());
        }

        HttpUtil _httpUtil = new HttpUtil();
        _httpUtil.POST(_params, mHandler, Constants.REQUEST_UPDATE_MY_INFO);
    }

    public boolean check() {
        boolean result = false;

        // Rules are checked in the order username, new phone, SMS code, and only the first failure
        // is toasted. Outside phone-change mode only the username length is checked. Example:
        // username "abc" fails at once, whatever the phone field holds.
        if (!checkUserName()) {
            Toast.makeText(this, "用户名不得小于4位。", Toast.LENGTH_SHORT).show();
        } else {
            if(isModifyPhone) {
                if (!checkTelephone()) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    if(mSmsCodeET.getText().toString().trim().equals("")) {
                        Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                    }
                    else
                        result = true;
                }
            } else {
                result = true;
            }
        }

        return result;
    }

    public boolean checkTelephone() {
        String _phone = mNewPhoneET.getText().toString().trim();
        return PhoneUtil.checkPhoneNumber(_phone);
    }

    public boolean checkUserName() {
        return StringUtil.checkMinLength(mUsernameET.getText().toString().trim(), 4);
    }

    @Override
    public void requestSucceed(Message msg) {
        super.requestSucceed(msg);
        Log.i(TAG, "Request Succeed");

        // arg1 carries the request-type constant passed to POST, and obj carries the parsed reply.
        int _requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject) msg.obj;

        try {
            // Both keys are read before the switch. A reply missing either one throws
            // JSONException, which is only printed, so that reply gets no toast, no finish and no
            // routing.
            String _result = _jsonObj.getString("result");
            String _desc = _jsonObj.getString("desc");

            switch (_requestType) {
                case Constants.REQUEST_GET_MY_INFO:
                    if (_result.equals("1")) {
                        mUserInfo = UserInfo.parseJSON(_jsonObj);

                        mUsernameET.setText(mUserInfo.getUsername());
                        mEmailET.setText(mUserInfo.getEmail());
                        mMobileET.setText(mUserInfo.getMobile());
                        mRealNameET.setText(mUserInfo.getName());
                        mIDNumberET.setText(mUserInfo.getIdNumber());

                        // Verified members see read-only text views in place of the name and ID
                        // editors. Each label starts as the verified notice and is replaced by the
                        // stored value unless that value is empty or the literal string "null".
                        if (mUserInfo.getIsVerify() == 1) {
                            mRealNameET.setVisibility(View.GONE);
                            mIDNumberET.setVisibility(View.GONE);
                            mRealNameTV.setVisibility(View.VISIBLE);
                            mIDNumberTV.setVisibility(View.VISIBLE);

                            mRealNameTV.setText("已实名认证");
                            mIDNumberTV.setText("已实名认证");

                            if (!mUserInfo.getName().equals("null")
                                    && !mUserInfo.getName().equals(""))
                                mRealNameTV.setText(mUserInfo.getName());

                            if (!mUserInfo.getIdNumber().equals("null")
                                    && !mUserInfo.getIdNumber().equals(""))
                                mIDNumberTV.setText(mUserInfo.getIdNumber());
                        } else {
                            // Unverified members get the reminder row and editable name and ID
                            // fields.
                            mAuthRemindLL.setVisibility(View.VISIBLE);

                            mRealNameET.setEnabled(true);
                            mIDNumberET.setEnabled(true);
                        }

                    } else {
                        // A failed profile load shows the server's desc and closes the screen.
                        Toast.makeText(this, _desc + ":请求用户数据失败。", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                case Constants.REQUEST_UPDATE_MY_INFO:
                    // The server's desc is shown whatever the result. The screen closes only on
                    // result "1", so after a failed save the user's edits stay in place.
                    Toast.makeText(this, "修改个人资料：" + _desc, Toast.LENGTH_SHORT).show();
                    if (_result.equals("1")) {
                        finish();
                    }
                    break;
                case Constants.REQUEST_SEND_SMS_VERIFY_CODE:
                    processSendSmsVerifyCode(_jsonObj);
                    break;
                case Constants.REQUEST_VERIFY_SMS_VERIFY_CODE:
                    processVerifySmsVerifyCode(_jsonObj);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送短信验证码
     */
    public void processSendSmsVerifyCode(JSONObject json) {
        try {
            String _result = json.getString("result");

            String _desc = json.getString("desc");

            Toast.makeText(this, "请求短信验证码：" + _desc, Toast.LENGTH_SHORT).show();

            // The countdown starts only after the server confirms the send; if the send fails, the
            // button stays clickable for another try.
            if (_result.equals("1")) {
                mTimeCount.start();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验验证码
     */
    public void processVerifySmsVerifyCode(JSONObject json) {
        try {
            String _result = json.getString("result");

            String _desc = json.getString("desc");

            // An accepted code goes straight on to update(), whose reply is handled under
            // REQUEST_UPDATE_MY_INFO; a rejected code only shows desc.
            if (_result.equals("1")) {
                update();
            } else {
                Toast.makeText(this, "短信验证码验证：" + _desc, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer change the button once the activity is destroyed.
        mTimeCount.cancel();
    }

    /**
     * Locks the SMS button while the countdown runs and unlocks it when the time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The lock is applied again on every tick, not just once when the timer starts.
            mGetSmsCodeBtn.setBackgroundResource(R.drawable.shape_gray_btn);
            mGetSmsCodeBtn.setClickable(false);
            // Shows whole seconds by integer division; for example, 45800 ms left shows 45.
            mGetSmsCodeBtn.setText("("+millisUntilFinished / 1000 + ") 秒后可重新发送");
        }

        @Override
        public void onFinish() {
            // Restores the clickable blue button with a retry label.
            mGetSmsCodeBtn.setText("重新获取验证码");
            mGetSmsCodeBtn.setClickable(true);
            mGetSmsCodeBtn.setBackgroundResource(R.drawable.shape_blue_btn);
        }
    }
}
