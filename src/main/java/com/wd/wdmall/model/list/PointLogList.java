/*
 * Collects PointLog entries from the "list" array of a JSONObject. parseJson builds each with
 * PointLog.parseJson and appends it through addPointLog, keeping array order.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.PointLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointLogList {

    List<PointLog> list = new ArrayList<PointLog>();

    public List<PointLog> getList() {
        return list;
    }

    /**
     * Recreates an empty list when list is null, so an add still succeeds after the list was
     * cleared to null.
     */
    public void addPointLog(PointLog p) {

        if (list == null) {
            list = new ArrayList<PointLog>();
        }

        if (list != null) {
            list.add(p);
        }
    }

    public static PointLogList parseJson(JSONObject json) {

        PointLogList _list = new PointLogList();

        try {
            JSONArray _array = json.getJSONArray("list");
            int i = 0;
            for (i = 0; i < _array.length(); i++) {
                _list.addPointLog(PointLog.parseJson(_array.getJSONObject(i)));
            }
        }
        catch (JSONException e) {
            // The wrapper is returned with the entries parsed before the failure.
            e.printStackTrace();
        }

        return _list;
    }

}
