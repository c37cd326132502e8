/*
 * Collects MainCategoryProductList objects, which come from the same package, from the "list"
 * array of a JSONObject. parseJson builds each element with MainCategoryProductList.parseJson and
 * appends it through addProductList, keeping array order.
 */
package com.wd.wdmall.model.list;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainProductList {
    List<MainCategoryProductList> list = new ArrayList<MainCategoryProductList>();

    public List<MainCategoryProductList> getList() {
        return list;
    }

    /**
     * Recreates an empty list when list is null, so the append that follows has a target.
     */
    public void addProductList(MainCategoryProductList pl) {
        if (list == null) {
            list = new ArrayList<MainCategoryProductList>();
        }
        if (list != null) {
            list.add(pl);
        }
    }

    public static MainProductList parseJson(JSONObject json) {

        MainProductList _list = new MainProductList();
        try {
            JSONArray _array = json.getJSONArray("list");
            int i = 0;
            for (i = 0; i < _array.length(); i++) {
                _list.addProductList(MainCategoryProductList.parseJson(_array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // The wrapper is returned with the groups parsed before the failure.
            e.printStackTrace();
        }

        return _list;
    }
}
