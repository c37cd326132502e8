/*
 * Collects MyProductNotify objects from the "list" array of a JSONObject. parseJson builds each
 * with MyProductNotify.parseJson and appends it through addNotify, keeping array order.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.MyProductNotify;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProductNotifyList {

    List<MyProductNotify> list = new ArrayList<MyProductNotify>();

    public List<MyProductNotify> getList() {
        return list;
    }

    /**
     * addNotify writes into the list given here; a null argument makes the next addNotify throw
     * NullPointerException.
     */
    public void setList(List<MyProductNotify> list) {
        this.list = list;
    }

    public void addNotify(MyProductNotify notify) {
        list.add(notify);
    }

    public static MyProductNotifyList parseJson(JSONObject json) {

        MyProductNotifyList _list = new MyProductNotifyList();
        try {
            JSONArray _array = json.getJSONArray("list");
            int i = 0;
            for (i = 0; i < _array.length(); i++) {
                _list.addNotify(MyProductNotify.parseJson(_array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // On JSONException the caller receives the entries parsed up to that point.
            e.printStackTrace();
        }

        return _list;

    }

}
