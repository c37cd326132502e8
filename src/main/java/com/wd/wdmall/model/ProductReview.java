/*
 * Holds one review shown for a product: author name, date, integer score and text, filled only by
 * parseJson.
 */
package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评论
 */
public class ProductReview {

    String memberName;
    String createDate;
    int score;
    String content;

    public String getMemberName() {
        return memberName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    /**
     * All four keys are required; score must be numeric, and a missing key throws JSONException
     * rather than leaving a default.
     */
    public static ProductReview parseJson(JSONObject json) throws JSONException {
        ProductReview _review = new ProductReview();
        _review.memberName = json.getString("memberName");
        _review.createDate = json.getString("createDate");
        _review.score = json.getInt("score");
        _review.content = json.getString("content");
        return _review;
    }
}
