/*
 * Parses one saved favourite: its own record id plus the product's id, name, productSn, image and
 * price, exposed through getters only.
 */
package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏。id是收藏记录的id，productId是商品id。
 */
public class MyFavorite {
    int id;
    int productId;
    String productName;
    String productSn;
    String productImage;
    /**
     * Kept as the server's string; nothing here parses it into a number.
     */
    String productPrice;

    public int getId() {
        return id;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSn() {
        return productSn;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductPrice() {
        return productPrice;
    }

    /**
     * All six keys are required; a missing one throws JSONException, and id and productId must be
     * numeric, so no partial record is built.
     */
    public static MyFavorite parseJson(JSONObject json) throws JSONException {
        MyFavorite _favorite = new MyFavorite();
        _favorite.id = json.getInt("id");
        _favorite.productId = json.getInt("productId");
        _favorite.productName = json.getString("productName");
        _favorite.productSn = json.getString("productSn");
        _favorite.productImage = json.getString("productImage");
        _favorite.productPrice = json.getString("productPrice");
        return _favorite;
    }
}
