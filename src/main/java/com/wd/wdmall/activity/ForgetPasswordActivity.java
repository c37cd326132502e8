/*
 * Drives a password-recovery screen gated by an image captcha. A captcha is fetched on start and
 * whenever the image is tapped. Submitting first posts the typed code for checking, and only a "1"
 * result triggers the recovery post with the trimmed username and email. The recovery reply's desc
 * is always shown: success closes the screen, and failure loads a new captcha so the next attempt
 * needs a fresh code. Every reply is routed through requestSucceed by request type.
 */
package com.wd.wdmall.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.util.CodeUtil;
import com.wd.wdmall.util.HttpUtil;
import com.wd.wdmall.util.PhoneUtil;
import com.wd.wdmall.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ForgetPasswordActivity extends BaseActivity {
    public static final String TAG = "ForgetPasswordActivity";
    Button mSubmitButton;
    Button mCancelButton;
    ImageButton mBackBtn;
    EditText mUsernameET;
    EditText mEmailET;
    EditText mCodeET;
    ImageView mCodeIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        initComponents();

        // Runs after initComponents because getVerifyCode clears mCodeET, which must already be
        // bound.
        getVerifyCode();
    }

    public void initComponents(){
        mSubmitButton = (Button)findViewById(R.id.forget_password_submit_btn);
        mCancelButton = (Button)findViewById(R.id.forget_password_cancel_btn);
        mBackBtn = (ImageButton)findViewById(R.id.forget_password_back_btn);
        mUsernameET = (EditText)findViewById(R.id.forget_password_username_et);
        mEmailET = (EditText)findViewById(R.id.forget_password_email_et);
        mCodeET = (EditText)findViewById(R.id.forget_password_code_et);
        mCodeIV = (ImageView)findViewById(R.id.forget_password_code_iv);
        mCodeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerifyCode();
            }
        });

        // The submit button does not call submit() directly. The recovery request is sent only
        // from processCheckVerifyCode once the code passes.
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkVerifyCode();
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
    }

    /**
     * Username and email are trimmed, and nothing here checks them before posting, so an empty
     * field goes out as an empty string.
     */
    public void submit(){
        RequestParams _params = new RequestParams("https://www.store-server.example/interfaces/app/forgotPassword");
        _params.addBodyParameter("username",mUsernameET.getText().toString().trim());
        _params.addBodyParameter("email",mEmailET.getText().toString().trim());
        new HttpUtil().POST(_params, mHandler,Constants.REQUEST_FORGET_PASSWORD);
    }

    /**
     * Left empty because the only request this screen starts on its own is the captcha fetch in
     * onCreate.
     */
    @Override
    public void request(boolean isRequestingData){

    }

    public void getVerifyCode(){
        mCodeET.setText("");
        RequestParams _params = new RequestParams("https://www.store-server.example/interfaces/app/getVerifyCode");
        _params.addBodyParameter("type","2");
        _params.addBodyParameter("imei", PhoneUtil.getIMEI(this));
        new HttpUtil().POST(_params, mHandler,Constants.REQUEST_GET_VERIFY_CODE);
    }

    public void checkVerifyCode(){
        RequestParams _params = new RequestParams("https://www.store-server.example/interfaces/app/checkVerifyCode");
        _params.addBodyParameter("type","2");
        _params.addBodyParameter("imei",PhoneUtil.getIMEI(this));
        _params.addBodyParameter("verifyCode",mCodeET.getText().toString());
        new HttpUtil().POST(_params,mHandler,Constants.REQUEST_CHECK_VERIFY_CODE);
    }

    @Override
    public void requestSucceed(Message msg){
        super.requestSucceed(msg);
        Log.i("ForgetPasswordActivity", "Request Succeed");
        int _requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject) msg.obj;
        // Request types with no case here are ignored.
        switch(_requestType){
            case Constants.REQUEST_FORGET_PASSWORD:
                processForgetPassword(_jsonObj);
                break;
            case Constants.REQUEST_GET_VERIFY_CODE:
                processGetVerifyCode(_jsonObj);
                break;
            case Constants.REQUEST_CHECK_VERIFY_CODE:
                processCheckVerifyCode(_jsonObj);
                break;
        }
    }

    public void processForgetPassword(JSONObject json){
        try {
            String _result = json.getString("result");
            String _desc = json.getString("desc");
            // desc is shown before result is examined, so both success and failure messages reach
            // the user.
            Toast.makeText(this,_desc,Toast.LENGTH_SHORT).show();
            if(_result.equals("1")){
                finish();
            }else{
                getVerifyCode();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void processGetVerifyCode(JSONObject json){
        try {
            String _result = json.getString("result");
            String _desc = json.getString("desc");
            // verifyCode is read before result is checked, so a failure reply without that key
            // ends in the catch and its desc is never shown.
            String _verifyCode = json.getString("verifyCode");
            if(_result.equals("1")){
                mCodeIV.setImageBitmap(CodeUtil.getInstance().createBitmap(_verifyCode));
            }else{
                ToastUtils.showToast(ForgetPasswordActivity.this,_desc);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void processCheckVerifyCode(JSONObject json){
        try {
            String _result = json.getString("result");
            String _desc = json.getString("desc");
            // Success chains into submit(). Failure shows desc and reloads the captcha, which also
            // clears the typed code.
            if(_result.equals("1")){
                submit();
            }else{
                ToastUtils.showToast(ForgetPasswordActivity.this,_desc);
                getVerifyCode();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
