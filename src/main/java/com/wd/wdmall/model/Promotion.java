package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 促销
 */
public class Promotion {
    String name;

    /**
     * Only the name is kept, and a missing name throws JSONException.
     */
    public static Promotion parseJson(JSONObject json) throws JSONException {
        Promotion _promotion = new Promotion();
        _promotion.name = json.getString("name");
        return _promotion;
    }
}
