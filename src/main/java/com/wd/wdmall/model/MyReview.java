/*
 * Parses one review the member wrote: product id, name, image, creation date and an integer score.
 */
package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评论。
 */
public class MyReview {
    int productId;
    String productName;
    String productImage;
    String createDate;
    int score;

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

    public int getScore() {
        return score;
    }

    /**
     * Each key is required; productId and score must be numbers, and any missing or mistyped key
     * throws JSONException, so no partial review is built.
     */
    public static MyReview parseJson(JSONObject json) throws JSONException {
        MyReview _review = new MyReview();
        _review.productId = json.getInt("productId");
        _review.productName = json.getString("productName");
        _review.productImage = json.getString("productImage");
        _review.createDate = json.getString("createDate");
        _review.score = json.getInt("score");
        return _review;
    }
}
