package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页分类下的商品
 */
public class MainProduct {
    int id;
    String name;
    String image;
    String price;
    int productType;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public int getProductType() {
        return productType;
    }

    public static MainProduct parseJson(JSONObject json) throws JSONException {
        MainProduct _product = new MainProduct();
        _product.id = json.getInt("id");
        _product.name = json.getString("name");
        _product.image = json.getString("image");
        _product.price = json.getString("price");
        _product.productType = json.getInt("productType");
        return _product;
    }
}
