/*
 * Read-only profile record parsed from JSON, with six fields and matching getters.
 */
package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料，取自member/getMyInfo返回的顶层字段。isVerify为1表示已实名认证。
 */
public class UserInfo {
    String username;
    String email;
    String mobile;
    String name;
    String idNumber;
    int isVerify;

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public int getIsVerify() {
        return isVerify;
    }

    /**
     * Every key is required, so one missing field throws JSONException and no partial profile is
     * produced; isVerify must be an int, not a boolean.
     */
    public static UserInfo parseJSON(JSONObject json) throws JSONException {
        UserInfo _info = new UserInfo();
        _info.username = json.getString("username");
        _info.email = json.getString("email");
        _info.mobile = json.getString("mobile");
        _info.name = json.getString("name");
        _info.idNumber = json.getString("idNumber");
        _info.isVerify = json.getInt("isVerify");
        return _info;
    }
}
