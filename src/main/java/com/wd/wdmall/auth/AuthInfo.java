/*
 * Keeps the signed-in user's name, password, access token and token expiry in one shared object
 * that is mirrored into SharedPreferences. setSharedPreferences must run first, because saveAuth,
 * saveAccessToken and clearAuth all write through the store it sets. The setters change memory
 * only, until a save method runs. getExtend joins the token, the current time and random digits.
 */
package com.wd.wdmall.auth;

import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AuthInfo {
    /**
     * Created eagerly when the class loads, so every caller reads and writes the same fields.
     */
    private static AuthInfo instance = new AuthInfo();
    public static AuthInfo getInstance() {
        return instance;
    }

    /**
     * 保存到shared perferences
     */
    SharedPreferences mSP;
    /**
     * 用户名
     */
    String mUsername;
    /**
     * 用户email
     */
    String mUserEmail = "";
    /**
     * 密码
     */
    String mPassword;
    /**
     * access_token
     */
    String mAccessToken;
    /**
     * access_token过期时间
     */
    String mExpiredTime;

    /**
     * Each stored key is read with an empty-string default, so getters return "" rather than null
     * for keys never saved. Calling this again overwrites in-memory values that were set but not
     * saved. The email is neither loaded nor saved.
     */
    public void setSharedPreferences(SharedPreferences sp){
        this.mSP = sp;
        setUsername(mSP.getString("username", ""));
        setPassword(mSP.getString("password", ""));
        setAccessToken(mSP.getString("access_token", ""));
        setExpiredTime(mSP.getString("expired_time", ""));
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getExpiredTime() {
        return mExpiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        mExpiredTime = expiredTime;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public void setUserEmail(String userEmail) {
        this.mUserEmail = userEmail;
    }

    public void saveAuth(){
        // Each key gets its own edit and synchronous commit, so this makes four separate writes.
        mSP.edit().putString("username", mUsername).commit();
        mSP.edit().putString("password", mPassword).commit();
        mSP.edit().putString("access_token", mAccessToken).commit();
        mSP.edit().putString("expired_time", mExpiredTime).commit();
    }

    public void saveAccessToken(){
        mSP.edit().putString("access_token", mAccessToken).commit();
    }

    public void clearAuth(){
        // The username is left untouched in memory and in storage.
        setPassword("");
        setAccessToken("");
        setExpiredTime("");

        mSP.edit().putString("password", mPassword).commit();
        mSP.edit().putString("access_token", mAccessToken).commit();
        mSP.edit().putString("expired_time", mExpiredTime).commit();
    }


    /**
     * 生成扩展码信息
     * @return String
     */
    public String getExtend() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String _time = formatter.format(curDate);

        String _random = "";
        for ( int i = 0; i < 4; i++) {
            _random += String.valueOf((int) (Math.random() * 10));
        }

        // The result has the form token,time,digits: for a token abc, it is abc, then 14 time
        // digits, then four random digits such as 0071.
        String _extend = getAccessToken() + "," + _time + "," + _random;

        return _extend;
    }
}
