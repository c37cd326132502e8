/*
 * Parses one payment option's id, name and optional logo.
 */
package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付插件
 */
public class PaymentPlugin {
    String id;
    String name;
    String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public static PaymentPlugin parseJson(JSONObject json) throws JSONException {
        PaymentPlugin _plugin = new PaymentPlugin();
        _plugin.id = json.getString("id");
        _plugin.name = json.getString("name");
        // logo falls back to an empty string when the key is absent, while a missing id or name
        // throws JSONException.
        _plugin.logo = json.optString("logo", "");
        return _plugin;
    }
}
