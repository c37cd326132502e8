/*
 * Parses one arrival notice the member set up, with its own id, the product's details and the
 * email address for the notice.
 */
package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到货通知。id是通知的id，productId是商品id；productImage可能是"null"或""。
 */
public class MyProductNotify {
    int id;
    int productId;
    String productName;
    String productSn;
    String productImage;
    /**
     * A plain string, stored without any format check.
     */
    String email;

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

    public String getEmail() {
        return email;
    }

    /**
     * All six keys are required; a missing one throws JSONException and nothing is returned.
     */
    public static MyProductNotify parseJson(JSONObject json) throws JSONException {
        MyProductNotify _notify = new MyProductNotify();
        _notify.id = json.getInt("id");
        _notify.productId = json.getInt("productId");
        _notify.productName = json.getString("productName");
        _notify.productSn = json.getString("productSn");
        // Stored as given with no check, so the empty and "null" cases are left to whoever loads
        // the image.
        _notify.productImage = json.getString("productImage");
        _notify.email = json.getString("email");
        return _notify;
    }
}
