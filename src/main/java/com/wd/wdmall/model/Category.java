/*
 * Holds a category's id, name and child categories. parseJson builds this tree from a JSON object
 * by passing each "childList" entry back through itself, so categories can nest to any depth.
 * Children are appended in array order.
 */
package com.wd.wdmall.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Serializable {
    Integer id;
    String name;
    /**
     * Starts empty, so getChildList never returns null and a leaf category has an empty list.
     */
    List<Category> childList = new ArrayList<Category>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addChildCategory(Category childCategory) {
        this.childList.add(childCategory);
    }

    public List<Category> getChildList() {
        return childList;
    }

    public static Category parseJson(JSONObject object) {
        Category category = new Category();
        // A JSONException here is caught below and the partly filled category is returned; e.g. a
        // missing "name" leaves name null and no children read. A bad child is caught inside its
        // own call and still added, partly filled.
        try {
            category.setId(object.getInt("id"));
            category.setName(object.getString("name"));
            if (object.has("childList")) {
                JSONArray array = object.getJSONArray("childList");
                for (int i = 0; i < array.length(); i++) {
                    category.addChildCategory(Category.parseJson(array.getJSONObject(i))
                    );
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return category;
    }
}
