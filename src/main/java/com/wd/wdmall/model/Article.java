/*
 * An article's title and content, read from JSON; both keys are required, and a missing one throws
 * JSONException.
 */
package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情
 */
public class Article {
    String title;
    String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public static Article parseJson(JSONObject json) throws JSONException {
        Article _article = new Article();
        _article.title = json.getString("title");
        _article.content = json.getString("content");
        return _article;
    }
}
