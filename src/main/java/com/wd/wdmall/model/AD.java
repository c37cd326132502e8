/*
 * A banner entry parsed from JSON. It exposes its picture path through ExposePicURIInterFace, and
 * callers read type and articleId to decide what a tap opens.
 */
package com.wd.wdmall.model;

import com.wd.wdmall.view.viewpager.ExposePicURIInterFace;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告：type 1 文章，2 商品，3 分类，4 无动作；articleId 为对应的文章/商品/分类编号
 */
public class AD implements ExposePicURIInterFace {
    String path;
    String articleId;
    int type;

    @Override
    public String getPictureUri() {
        return path;
    }

    public String getArticleID() {
        return articleId;
    }

    public int getType() {
        return type;
    }

    public static AD parseJson(JSONObject json) throws JSONException {
        AD _ad = new AD();
        // All three keys are required; a missing one throws JSONException to the caller. articleId
        // is kept as a string.
        _ad.path = json.getString("path");
        _ad.articleId = json.getString("articleId");
        _ad.type = json.getInt("type");
        return _ad;
    }
}
