/*
 * Collects Category objects from the "list" array of a JSONObject, using the same
 * Category.parseJson as CategoryList. Elements are appended through addCategory in array order.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainCategoryList {
    List<Category> list = new ArrayList<Category>();

    public List<Category> getList() {
        return list;
    }

    public void addCategory(Category category) {
        // list starts non-null, so the add is skipped only if it was set to null.
        if (list != null) {
            list.add(category);
        }
    }

    public static MainCategoryList parseJson(JSONObject json) {
        MainCategoryList _list = new MainCategoryList();
        try {
            JSONArray _array = json.getJSONArray("list");
            int i = 0;
            for (i = 0; i < _array.length(); i++) {
                _list.addCategory(Category.parseJson(_array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // The caller gets the categories parsed before any failure.
            e.printStackTrace();
        }
        return _list;
    }


}
