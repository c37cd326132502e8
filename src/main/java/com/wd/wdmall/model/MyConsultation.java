/*
 * Parses one entry of the member's consultation list: product id, name, image and creation date,
 * exposed through getters only.
 */
package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的咨询。
 */
public class MyConsultation {
    int productId;
    String productName;
    String productImage;
    String createDate;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Each of the four keys is required; a missing key or a non-numeric productId throws
     * JSONException, and no partly filled object is returned.
     */
    public static MyConsultation parseJson(JSONObject json) throws JSONException {
        MyConsultation _consultation = new MyConsultation();
        _consultation.productId = json.getInt("productId");
        _consultation.productName = json.getString("productName");
        _consultation.productImage = json.getString("productImage");
        _consultation.createDate = json.getString("createDate");
        return _consultation;
    }
}
