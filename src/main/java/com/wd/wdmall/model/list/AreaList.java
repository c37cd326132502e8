/*
 * Collects Area objects from the "list" array of a JSONObject. parseJson builds each element with
 * Area.parseJSON and appends it through addArea, in array order.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.Area;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaList {

    List<Area> list = new ArrayList<Area>();

    public List<Area> getList() {
        return list;
    }

    /**
     * addArea appends to whatever list is passed here; a null argument makes the next addArea
     * throw NullPointerException.
     */
    public void setList(List<Area> list) {
        this.list = list;
    }

    public void addArea(Area area) {
        list.add(area);
    }

    public static AreaList parseJson(JSONObject json) {
        AreaList _list = new AreaList();

        try {
            JSONArray _array = json.getJSONArray("list");
            int i = 0;
            for (i = 0; i < _array.length(); i++) {
                _list.addArea(Area.parseJSON(_array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // On JSONException the caller gets the areas parsed up to that point, or none if
            // "list" is missing.
            e.printStackTrace();
        }

        return _list;
    }

}
