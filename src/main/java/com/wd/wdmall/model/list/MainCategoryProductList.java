/*
 * Parses one home-page category: its name, and each object in productList turned into a
 * MainProduct, kept in array order.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.MainProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页的一个分类及其商品（"productList"）
 */
public class MainCategoryProductList {
    String name;
    List<MainProduct> list = new ArrayList<MainProduct>();

    public String getName() {
        return name;
    }

    public List<MainProduct> getList() {
        return list;
    }

    public static MainCategoryProductList parseJson(JSONObject json) throws JSONException {
        MainCategoryProductList _list = new MainCategoryProductList();
        _list.name = json.getString("name");
        // A missing name or productList, or one bad product, throws JSONException and no list is
        // returned; an empty array gives an empty list.
        JSONArray _array = json.getJSONArray("productList");
        for (int i = 0; i < _array.length(); i++) {
            _list.list.add(MainProduct.parseJson(_array.getJSONObject(i)));
        }
        return _list;
    }
}
