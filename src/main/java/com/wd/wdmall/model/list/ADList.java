/*
 * Wraps a list of AD objects taken from the "list" array of a JSONObject. parseJson starts with an
 * empty wrapper and appends each element, built by AD.parseJson, through addAD.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.AD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADList {

    List<AD> list = new ArrayList<AD>();

    public List<AD> getList() {
        return list;
    }

    /**
     * list starts as an empty ArrayList, so the add is skipped only if list was set to null.
     */
    public void addAD(AD p) {
        if (list != null) {
            list.add(p);
        }
    }

    public static ADList parseJson(JSONObject json) {

        ADList _list = new ADList();

        try {
            JSONArray _array = json.getJSONArray("list");
            int i = 0;
            for (i = 0; i < _array.length(); i++) {
                _list.addAD(AD.parseJson(_array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // The wrapper is still returned, holding the elements parsed before the failure.
            e.printStackTrace();
        }

        return _list;
    }
}
