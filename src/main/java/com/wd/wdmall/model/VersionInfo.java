/*
 * Pulls only the download url out of the nested version object.
 */
package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版本信息，取自checkVersion返回的"version"对象
 */
public class VersionInfo {
    String url;

    public String getUrl() {
        return url;
    }

    public static VersionInfo parseJson(JSONObject json) throws JSONException {
        VersionInfo _info = new VersionInfo();
        // Throws JSONException if version or its url key is absent.
        _info.url = json.getJSONObject("version").getString("url");
        return _info;
    }
}
