/*
 * Collects BalanceLog entries from the "list" array of a JSONObject. parseJson creates the wrapper
 * and appends each BalanceLog.parseJson result through addBalanceLog, keeping array order.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.BalanceLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceLogList {

    List<BalanceLog> list = new ArrayList<BalanceLog>();

    public List<BalanceLog> getList() {
        return list;
    }

    /**
     * Recreates an empty list when list is null, so an add after a null list still succeeds.
     */
    public void addBalanceLog(BalanceLog p) {

        if (list == null) {
            list = new ArrayList<BalanceLog>();
        }

        if (list != null) {
            list.add(p);
        }
    }

    public static BalanceLogList parseJson(JSONObject json) {

        BalanceLogList _list = new BalanceLogList();

        try {
            JSONArray _array = json.getJSONArray("list");
            int i = 0;
            for (i = 0; i < _array.length(); i++) {
                _list.addBalanceLog(BalanceLog.parseJson(_array.getJSONObject(i)));
            }
        }
        catch (JSONException e) {
            // The wrapper is returned even after a failure, with the entries parsed before it.
            e.printStackTrace();
        }

        return _list;
    }
}
