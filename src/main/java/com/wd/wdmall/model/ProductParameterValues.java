/*
 * Holds one named group of product parameters as name-to-value pairs, parsed from a JSON object
 * with a "group" string and an "entries" array of objects with name and value.
 */
package com.wd.wdmall.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductParameterValues {
    String group;
    Map<String, String> entries;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Map<String, String> getEntries() {
        return entries;
    }

    public void setEntries(Map<String, String> entries) {
        this.entries = entries;
    }

    public static ProductParameterValues parseJson(JSONObject object) {
        ProductParameterValues parameterValues = new ProductParameterValues();
        try {
            parameterValues.setGroup(object.getString("group"));
            // A HashMap keeps no array order, and a repeated name keeps only its last value; e.g.
            // entries [{name:A,value:1},{name:A,value:2}] yield A=2.
            parameterValues.entries = new HashMap<String, String>();
            JSONArray array = object.getJSONArray("entries");
            for (int i = 0; i < array.length(); i++) {
                parameterValues.entries.put(
                        array.getJSONObject(i).getString("name"),
                        array.getJSONObject(i).getString("value")
                );
            }
        } catch (JSONException e) {
            // The map keeps the pairs read before the failing entry, and the group is returned
            // with them.
            e.printStackTrace();
        }
        return parameterValues;
    }
}
