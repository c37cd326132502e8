/*
 * An area entry with a numeric value and a display name; toString returns the name, so adapters
 * show it as the label.
 */
package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区（省、市、区县）。Spinner的ArrayAdapter用toString()显示名称。
 */
public class Area {
    int value;
    String name;

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static Area parseJSON(JSONObject json) throws JSONException {
        Area _area = new Area();
        // Both keys are required; a missing one throws JSONException.
        _area.value = json.getInt("value");
        _area.name = json.getString("name");
        return _area;
    }
}
