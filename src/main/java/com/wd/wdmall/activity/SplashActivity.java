/*
 * Shows the splash layout, then opens the main screen only once runtime permissions and network
 * access are in place. Each onResume calls applyPermissions. On Android 6.0 and later it requests
 * write-storage and then read-phone-state, one at a time, and onRequestPermissionsResult calls it
 * again after each grant. Once both are held and the device is connected, message 0 is queued for
 * three seconds later, and onPause removes it. When it fires, saved credentials trigger a
 * background login and the main activity starts; the login reply, routed through requestSucceed,
 * rewrites the stored auth state.
 */
package com.wd.wdmall.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.wd.wdmall.R;
import com.wd.wdmall.auth.AuthInfo;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.util.HttpUtil;
import com.wd.wdmall.util.MD5Util;
import com.wd.wdmall.util.NetStateUtil;
import com.wd.wdmall.util.PhoneUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class SplashActivity extends BaseActivity {

    /**
     * 首次进入handler，主要用来做一些初始化操作
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // login only posts the request, so startMainActivity runs at once without waiting for
            // the reply.
            initLoginInfo();
            startMainActivity();
        }

    };

    /**
     * Filled by initLoginInfo from AuthInfo and reused by login and processLogin, so processLogin
     * saves the same plain values that were sent.
     */
    String mUsername;
    String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyPermissions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 离开页面时不再进入主界面，回到页面时onResume重新计时
        handler.removeMessages(0);
    }

    @Override
    public void requestSucceed(Message msg) {
        super.requestSucceed(msg);
        Log.i("BaseActivity", "Request Succeed");
        // arg1 is matched against the request type constants; only REQUEST_LOGIN is handled, and
        // any other value falls through the switch untouched.
        int _requestType = msg.arg1;
        JSONObject _jsonObj = (JSONObject)msg.obj;
        switch (_requestType) {
            case Constants.REQUEST_LOGIN:
                processLogin(_jsonObj);
                break;
        }
    }

    @Override
    public void request(boolean isRequestingData) {

    }

    /**
     * 检查网络是否可用
     *
     * @return
     */
    boolean checkNetwork() {
        // Returns false when offline, after showing the dialog; callers then schedule nothing, so
        // the splash stays until the next onResume checks again.
        boolean _result = false;
        // 判断网络是否可用
        if (!NetStateUtil.isConnected(this)) {
            NetStateUtil.showNoNetworkDialog(this);
        } else {
            _result = true;
        }
        return _result;
    }

    /**
     * 跳转到主页面
     */
    void startMainActivity() {
        Intent _intent = new Intent(this, MainActivity.class);
        startActivity(_intent);
        finish();
    }

    /**
     * 初始化登录信息
     */
    void initLoginInfo() {
        mUsername = AuthInfo.getInstance().getUsername();
        mPassword = AuthInfo.getInstance().getPassword();
        // 如果用户名和密码均已注册且不为空，则自己登录
        if (!mUsername.equals("") && !mPassword.equals("")) {
            this.login();
        }
    }
    /**
     * 登录请求
     */
    public void login() {
        // The password is sent as MD5Util's digest rather than as typed, together with the IMEI
        // from PhoneUtil; the reply is posted to mHandler tagged REQUEST_LOGIN.
        RequestParams _params = new RequestParams("https://www.mall.example/interfaces/app/login");
        _params.addBodyParameter("login_name", mUsername);
        _params.addBodyParameter("password", MD5Util.encrypt(mPassword));
        _params.addBodyParameter("login_imei", PhoneUtil.getIMEI(this));
        new HttpUtil().POST(_params, this.mHandler, Constants.REQUEST_LOGIN);
    }
    /**
     * 处理登录返回结果
     */
    public void processLogin(JSONObject json) {
        try {
            // Both keys are read before any state changes; if either is missing, getString throws
            // and the catch leaves stored auth untouched.
            String _result = json.getString("result");
            json.getString("desc");
            // The stored token is blanked and saved before the result is checked, so a failed
            // login never keeps an old token.
            AuthInfo.getInstance().setAccessToken("");
            AuthInfo.getInstance().saveAccessToken();
            if (_result.equals("1")) {
                String _token = json.getString("access_token");
                String _expiresTime = json.getString("expires_time");
                AuthInfo.getInstance().setUsername(mUsername);
                AuthInfo.getInstance().setPassword(mPassword);
                AuthInfo.getInstance().setAccessToken(_token);
                AuthInfo.getInstance().setExpiredTime(_expiresTime);
                AuthInfo.getInstance().saveAuth();
                this.finish();
            } else {
                // The result is compared as a string, so only exactly "1" counts as success; "0",
                // "2" or "" all reach clearAuth.
                AuthInfo.getInstance().clearAuth();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Android 6.0 系统获取权限弹窗
     */
    void applyPermissions() {
        // Below Android 6.0 permissions are granted at install time, so only the network check
        // remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadPhoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            // 没有写文件和读取手机状态的权限
            if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                // 申请WRITE_EXTERNAL_STORAGE权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.ASK_WRITE_EXTERNAL_STORAGE_PERMISSION);
            } else if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                // 申请READ_PHONE_STATE权限
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, Constants.ASK_READ_PHONE_STATE_PERMISSION);
            } else {// 获取权限后的流程
                if (checkNetwork()) {
                    // 如果获取了存储空间和设备信息权限，则进入主界面
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 3000L);
                }
            }
        } else {
            if (checkNetwork()) {
                // 3秒后进入主界面
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 3000L);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults means the request was interrupted; nothing happens here, and the
        // next onResume asks again.
        if(grantResults.length > 0){
            switch (requestCode){
                case Constants.ASK_WRITE_EXTERNAL_STORAGE_PERMISSION:
                    if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        // Granted, so the chain is re-run to request the next missing permission
                        // or start the timer.
                        applyPermissions();
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // The dialog cannot be cancelled with back or an outside tap. The user
                        // must choose retry, which requests the permission again, or exit, which
                        // ends the process with System.exit(0).
                        builder.setIcon(R.mipmap.ic_launcher).setTitle(R.string.app_name).setMessage("应用需要获取存储空间权限，来提供个人信息保存和支付功能；否则，应用将无法正常使用。")
                                .setCancelable(false).setPositiveButton("授予权限", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                applyPermissions();
                            }
                        }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                            }
                        }).show();
                    }
                    break;
                case Constants.ASK_READ_PHONE_STATE_PERMISSION:
                    if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        applyPermissions();
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // Same retry-or-exit dialog as the storage case, with a message about
                        // phone state.
                        builder.setIcon(R.mipmap.ic_launcher).setTitle(R.string.app_name).setMessage("应用需要获取读取手机状态权限，来提供支付功能；否则，应用将无法正常使用。")
                                .setCancelable(false).setPositiveButton("授予权限", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                applyPermissions();
                            }
                        }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                            }
                        }).show();
                    }
                    break;
            }
        }
    }

}
