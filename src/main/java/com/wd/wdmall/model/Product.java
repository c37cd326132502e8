package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表中的商品
 */
public class Product {
    Integer id;
    String name;
    String image;
    String price;
    Integer productType;

    public Integer getId() {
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

    public Integer getProductType() {
        return productType;
    }

    public static Product parseJson(JSONObject json) throws JSONException {
        Product _product = new Product();
        _product.id = json.getInt("id");
        _product.name = json.getString("name");
        _product.image = json.getString("image");
        _product.price = json.getString("price");
        _product.productType = json.getInt("productType");
        return _product;
    }
}
