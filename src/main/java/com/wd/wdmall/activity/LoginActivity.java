/*
 * Logs a user in, optionally remembers the credentials, moves the locally saved cart to the
 * server, and then forwards to the screen that sent the user here. On start, a username and
 * password held by AuthInfo are filled in, and if both are present, login is posted at once. A
 * successful reply stores the token and expiry in AuthInfo and uploads every item of the three
 * local cart lists. It then opens the screen chosen by the intent's "type" extra with the same
 * extras, and finishes. Cart items leave local storage one at a time as each upload succeeds.
 */
package com.wd.wdmall.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.wd.wdmall.R;
import com.wd.wdmall.auth.AuthInfo;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.CartProductInfo;
import com.wd.wdmall.model.list.CartList;
import com.wd.wdmall.util.CartFileUtil;
import com.wd.wdmall.util.HttpUtil;
import com.wd.wdmall.util.MD5Util;
import com.wd.wdmall.util.PhoneUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class LoginActivity extends BaseActivity {
    public static final String TAG = "LoginActivity";
    Button mLoginButton;
    Button mRegisterButton;
    Button mForgetButton;
    ImageButton mBackBtn;
    EditText mUsernameET;
    EditText mPasswordET;
    CheckBox mRememberCheckBox;

    private SharedPreferences mSPreferences;
    private SharedPreferences.Editor mSPEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initComponents();
        initLoginInfo();

    }

    public void initComponents(){
        mLoginButton = (Button)findViewById(R.id.login_login_btn);
        mRegisterButton = (Button)findViewById(R.id.login_register_btn);
        mForgetButton = (Button)findViewById(R.id.login_forget_btn);
        mBackBtn = (ImageButton)findViewById(R.id.login_back_btn);
        mRememberCheckBox = (CheckBox)findViewById(R.id.login_remember_cb);
        mUsernameET = (EditText)findViewById(R.id.login_username_et);
        mPasswordET = (EditText)findViewById(R.id.login_password_et);

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                register();
            }
        });
        mForgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent _intent = new Intent(LoginActivity.this,ForgetPasswordActivity.class);
                startActivity(_intent);
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void initLoginInfo(){
        String _name = AuthInfo.getInstance().getUsername();
        String _password = AuthInfo.getInstance().getPassword();
        // An empty stored username skips prefilling entirely. The password is filled only inside
        // this branch, and auto-login needs both values.
        if(!_name.equals("")){
            mUsernameET.setText(_name);
            if(!_password.equals("")){
                mPasswordET.setText(_password);
                // Login is posted during onCreate, before the user can touch the form.
                login();
            }
        }

    }

    public void login(){
        RequestParams _params = new RequestParams("https://www.store-server.example/interfaces/app/login");
        _params.addBodyParameter("login_name",mUsernameET.getText().toString().trim());
        // The password is sent as its MD5 hash. The value later given to AuthInfo.setPassword is
        // the typed text, so auto-login hashes it again here.
        _params.addBodyParameter("password",MD5Util.encrypt(mPasswordET.getText().toString().trim()));
        _params.addBodyParameter("login_imei", PhoneUtil.getIMEI(this));
        new HttpUtil().POST(_params, mHandler,Constants.REQUEST_LOGIN);
    }

    public void register(){
        Intent _intent = new Intent(LoginActivity.this,RegisterActivity.class);
        startActivity(_intent);
    }

    @Override
    public void requestSucceed(Message msg){
        super.requestSucceed(msg);
        Log.i("LoginActivity", "Request Succeed");
        int _requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject) msg.obj;
        // Only REQUEST_LOGIN is handled here, and other request types match no case.
        switch(_requestType){
            case Constants.REQUEST_LOGIN:
                processLogin(_jsonObj);
                break;
        }
    }

    public void processLogin(JSONObject json){
        try {
            String _result = json.getString("result");
            String _desc = json.getString("desc");
            if(_result.equals("1")){
                String _token = json.getString("access_token");
                String _expiresTime = json.getString("expires_time");

                // When the box is checked, username, password, token and expiry are set and
                // saveAuth persists them. When it is unchecked, clearAuth runs first, then only
                // username, token and expiry are set without saving, so the password is not kept.
                if(mRememberCheckBox.isChecked()){
                    AuthInfo.getInstance().setUsername(mUsernameET.getText().toString().trim());
                    AuthInfo.getInstance().setPassword(mPasswordET.getText().toString().trim());
                    AuthInfo.getInstance().setAccessToken(_token);
                    AuthInfo.getInstance().setExpiredTime(_expiresTime);
                    AuthInfo.getInstance().saveAuth();
                }else{
                    AuthInfo.getInstance().clearAuth();
                    AuthInfo.getInstance().setUsername(mUsernameET.getText().toString().trim());
                    AuthInfo.getInstance().setAccessToken(_token);
                    AuthInfo.getInstance().setExpiredTime(_expiresTime);
                }
                // The cart uploads are posted before navigating, and each reply is handled on its
                // own whenever it arrives.
                updateNativeCart();
                // type defaults to 0 when absent, and each branch forwards the full extras bundle.
                // The product-detail case, like an unmatched type, only finishes.
                if(getIntent().getIntExtra("type",0) == Constants.LOGIN_ACTIVITY_WEBVIEW){
                    startWebViewActivity();
                }else if(getIntent().getIntExtra("type",0) == Constants.LOGIN_ACTIVITY_MEMBER) {
                    startMemberActivity();
                }else if(getIntent().getIntExtra("type",0) == Constants.LOGIN_ACTIVITY_CART){
                    startCartActivity();
                }else if(getIntent().getIntExtra("type",0) == Constants.LOGIN_ACTIVITY_PRODUCT_DETAIL){

                }

                finish();

            }else{
                Toast.makeText(this,_desc,Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void startMemberActivity(){
        Intent _intent = new Intent(this,MemberActivity.class);
        _intent.putExtras(getIntent().getExtras());
        startActivity(_intent);
    }

    public void startWebViewActivity(){
        Intent _intent = new Intent(this,WebViewActivity.class);
        _intent.putExtras(getIntent().getExtras());
        startActivity(_intent);
    }

    public void startCartActivity(){
        Intent _intent = new Intent(this,CartActivity.class);
        _intent.putExtras(getIntent().getExtras());
        startActivity(_intent);
    }

    @Override
    public void request(boolean isRequestingData){

    }

    // Uploads the locally stored cart items to the server cart; each leaves the local cart once the server has it
    public void updateNativeCart(){
        // Each read returns the CartList for one product type. The three lists are uploaded
        // independently, one request per item, with no batching.
        CartList _DMCartList = CartFileUtil.readFile(this, Constants.CART_LIST_TYPE_DM);
        CartList _ZYCartList = CartFileUtil.readFile(this, Constants.CART_LIST_TYPE_ZY);
        CartList _BSCartList = CartFileUtil.readFile(this, Constants.CART_LIST_TYPE_BS);

        for(int i = 0 ; i < _DMCartList.getList().size();i++){
            CartProductInfo _info = _DMCartList.getList().get(i);
            requestAddToCart(_info.getSkuId()+"",_info.getQuantity(),Constants.CART_LIST_TYPE_DM);
        }
        for(int i = 0 ; i < _ZYCartList.getList().size();i++){
            CartProductInfo _info = _ZYCartList.getList().get(i);
            requestAddToCart(_info.getSkuId()+"",_info.getQuantity(),Constants.CART_LIST_TYPE_ZY);
        }
        for(int i = 0 ; i < _BSCartList.getList().size();i++){
            CartProductInfo _info = _BSCartList.getList().get(i);
            requestAddToCart(_info.getSkuId()+"",_info.getQuantity(),Constants.CART_LIST_TYPE_BS);
        }
    }

    /**
     * skuID and productType are final because the anonymous handler uses them to find and remove
     * the item after the reply.
     */
    public void requestAddToCart(final String skuID,int quantity,final int productType){
        RequestParams _params = new RequestParams("https://www.store-server.example/interfaces/app/member/addCart");
        _params.addBodyParameter("skuId",skuID);
        _params.addBodyParameter("quantity",""+quantity);
        // A dedicated main-looper handler lets this reply act on the local cart for its own sku
        // and product type.
        new HttpUtil().POST(_params, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Forwarding first lets the usual response handling run. The condition below tests
                // what before casting obj, so the JSONObject cast happens only for success
                // messages.
                mHandler.handleMessage(msg);
                // 服务器加入成功后才从本地购物车中删除该商品
                if (msg.what == Constants.REQUEST_STATE_SUCCEED && ((JSONObject) msg.obj).optString("result").equals("1")) {
                    // The file is re-read here instead of reusing updateNativeCart's lists, so
                    // each reply sees removals made by earlier replies. For example, with a local
                    // list of [12, 34], the reply for 12 reads [12, 34] and writes [34], then the
                    // reply for 34 reads [34] and writes [].
                    CartList _cart = CartFileUtil.readFile(LoginActivity.this, productType);
                    // Walking backwards keeps indices valid while removing. Every entry whose sku
                    // matches is removed, not just the first.
                    for (int i = _cart.getList().size() - 1; i >= 0; i--) {
                        if ((_cart.getList().get(i).getSkuId() + "").equals(skuID)) _cart.getList().remove(i);
                    }
                    CartFileUtil.writeFile(LoginActivity.this, _cart, productType);
                }
            }
        },Constants.REQUEST_ADD_CART);
    }
}
