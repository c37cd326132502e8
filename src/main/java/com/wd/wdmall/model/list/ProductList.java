package com.wd.wdmall.model.list;

import com.wd.wdmall.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the "list" array of products; never returns null, a bad element keeps the products before it.
 */
public class ProductList {
    List<Product> list = new ArrayList<Product>();

    public List<Product> getList() {
        return list;
    }

    /**
     * Never throws. A missing "list" key yields an empty list.
     */
    public static ProductList parseJson(JSONObject json) {
        ProductList _list = new ProductList();
        try {
            JSONArray _array = json.getJSONArray("list");
            for (int i = 0; i < _array.length(); i++) {
                _list.list.add(Product.parseJson(_array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _list;
    }
}
