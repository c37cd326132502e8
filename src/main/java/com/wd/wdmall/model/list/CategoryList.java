/*
 * Collects Category objects from the "list" array of a JSONObject. parseJson builds each one with
 * Category.parseJson and adds it through addCategory, in array order.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryList {

    List<Category> list = new ArrayList<Category>();

    public List<Category> getList() {
        return list;
    }

    /**
     * addCategory appends to the list passed here, so a null argument makes the next add fail.
     */
    public void setList(List<Category> list) {
        this.list = list;
    }

    public void addCategory(Category top) {
        list.add(top);
    }

    public static CategoryList parseJson(JSONObject json) {
        CategoryList _list = new CategoryList();
        try {
            JSONArray _array = json.getJSONArray("list");
            int i = 0;
            for (i = 0; i < _array.length(); i++) {
                _list.addCategory(Category.parseJson(_array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // On failure the caller receives the categories parsed so far.
            e.printStackTrace();
        }
        return _list;
    }
}
