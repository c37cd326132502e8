/*
 * Lets a signed-in user change the password. The form is bound in initComponents, and the submit
 * button runs checkPassword, posting the change through submit only when it passes. The server
 * reply arrives in requestSucceed, which shows its desc text and, on success, updates any saved
 * password before closing.
 */
package com.wd.wdmall.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.auth.AuthInfo;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.util.HttpUtil;
import com.wd.wdmall.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class UpdatePasswordActivity extends BaseActivity {
    public static final String TAG = "UpdatePasswordActivity";
    /**
     * Bound by initComponents from onCreate; every listener and method below reads them, so they
     * must not be used before that call.
     */
    Button mSubmitButton;
    Button mCancelButton;
    EditText mOldET;
    EditText mNew1ET;
    EditText mNew2ET;
    ImageButton mBackBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initComponents();
    }

    /**
     * 初始化界面的控件
     */
    public void initComponents(){
         mSubmitButton = (Button)this.findViewById(R.id.update_password_submit_btn);
         mCancelButton = (Button)this.findViewById(R.id.update_password_cancel_btn);
         mOldET = (EditText)this.findViewById(R.id.update_password_old_et);
         mNew1ET = (EditText)this.findViewById(R.id.update_password_new_1_et);
         mNew2ET = (EditText)this.findViewById(R.id.update_password_new_2_et);
         mBackBtn = (ImageButton)this.findViewById(R.id.update_password_back_btn);

        // 校验密码后提交修改请求
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UpdatePasswordActivity.this.checkPassword()){
                    UpdatePasswordActivity.this.submit();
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
    }
    /**
     * 发送修改密码的请求
     */
    public void submit(){
        RequestParams _params = new RequestParams("https://www.mall.example/interfaces/app/member/updateMyPassword");
        // The old password and the first new value are trimmed, matching what checkPassword
        // validated; the confirmation field is not sent and the old password is not checked
        // locally.
        String _old = this.mOldET.getText().toString().trim();
        _params.addBodyParameter("currentPassword", _old);
        _params.addBodyParameter("password",this.mNew1ET.getText().toString().trim());
        HttpUtil _request = new HttpUtil();
        _request.POST(_params, this.mHandler, Constants.REQUEST_UPDATE_MY_PASSWORD);
    }

    /**
     * 检查密码是否输入一致和复杂度
     * @return
     */
    public boolean checkPassword(){
        // Checks run in order: empty, minimum length, then match, and only the first failure shows
        // a toast. For example, a new value of "   " trims to "" and shows the empty message
        // without comparing the second field.
        boolean _result = false;
        String _pwd1 = this.mNew1ET.getText().toString().trim();
        String _pwd2 = this.mNew2ET.getText().toString().trim();
        if(!_pwd1.equals("")){
            if(StringUtil.checkMinLength(this.mNew1ET.getText().toString().trim(),4)){
                if(_pwd1.equals(_pwd2)){
                    _result = true;
                }else {
                    Toast.makeText(this, "两次密码不一致。", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this, "密码不得小于4位。", Toast.LENGTH_SHORT).show();
            }

        }else{
            Toast.makeText(this, "密码不能为空。", Toast.LENGTH_SHORT).show();
        }
        return _result;
    }
    /**
     * 请求到数据后回调函数
     * @param msg
     */
    @Override
    public void requestSucceed(Message msg) {
        super.requestSucceed(msg);
        Log.i(TAG, "Request Succeed");
        // arg1 is not examined, so any successful reply on this screen is handled as the
        // password-change result.
        JSONObject _jsonObj = (JSONObject)msg.obj;
        try {
            String _result = _jsonObj.getString("result");
            String _desc = _jsonObj.getString("desc");
            // desc is shown for success and failure alike; a reply missing result or desc throws
            // before this toast and shows nothing.
            Toast.makeText(this, _desc, Toast.LENGTH_SHORT).show();
            if(_result.equals("1")){
                // 记住的密码也改为新密码，否则下次自动登录会失败
                if(!AuthInfo.getInstance().getPassword().equals("")){
                    AuthInfo.getInstance().setPassword(this.mNew1ET.getText().toString().trim());
                    AuthInfo.getInstance().saveAuth();
                }
                // On any result other than "1" the screen stays open with the fields intact for
                // another try.
                this.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void request(boolean isRequestingData) {

    }

}
