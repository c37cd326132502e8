/*
 * Collects search terms from the "list" array of a JSONObject. parseJson reads each element as a
 * string and appends it through addHotSearch.
 */
package com.wd.wdmall.model.list;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSearchList {

    List<String> list = new ArrayList<String>();

    public List<String> getList() {
        return list;
    }

    public void addHotSearch(String hs) {
        // list starts as an empty ArrayList, so this guard only skips terms if list was set to
        // null.
        if (list != null) {
            list.add(hs);
        }
    }

    public static HotSearchList parseJson(JSONObject json) {
        HotSearchList _list = new HotSearchList();
        try {
            JSONArray _array = json.getJSONArray("list");
            int i = 0;
            for (i = 0; i < _array.length(); i++) {
                // Elements are read as plain strings, not objects.
                _list.addHotSearch(_array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _list;
    }

}
