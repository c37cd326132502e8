/*
 * Parses a list product from JSON; fill does the key reading and is shared with MainProduct, so
 * both types read the same keys.
 */
package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表中的商品
 */
public class Product {
    /**
     * Boxed, so these stay null on an object that fill never ran on.
     */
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
        _product.fill(json);
        return _product;
    }

    /**
     * Package-private and per instance so subclasses can reuse it; a missing key throws partway
     * through, but parseJson then never returns the half-filled object.
     */
    void fill(JSONObject json) throws JSONException {
        id = json.getInt("id");
        name = json.getString("name");
        image = json.getString("image");
        price = json.getString("price");
        productType = json.getInt("productType");
    }
}
