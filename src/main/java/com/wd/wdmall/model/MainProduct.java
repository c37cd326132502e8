/*
 * Reuses Product.fill, so it reads exactly the same keys and fails on the same missing ones as
 * Product.
 */
package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页分类下的商品：与商品列表中的商品是同样的数据
 */
public class MainProduct extends Product {

    public static MainProduct parseJson(JSONObject json) throws JSONException {
        MainProduct _product = new MainProduct();
        _product.fill(json);
        return _product;
    }
}
