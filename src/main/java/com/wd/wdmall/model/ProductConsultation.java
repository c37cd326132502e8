/*
 * Parses a consultation and its replies into a tree: parseJson calls itself for each element of
 * replyAppConsultations, so replies can nest to any depth.
 */
package com.wd.wdmall.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品咨询，list为其回复
 */
public class ProductConsultation {

    String memberName;
    String createdDate;
    String content;
    /**
     * Initialized here, so getList never returns null; an empty reply array leaves it empty.
     */
    List<ProductConsultation> list = new ArrayList<ProductConsultation>();

    public String getMemberName() {
        return memberName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getContent() {
        return content;
    }

    public List<ProductConsultation> getList() {
        return list;
    }

    public static ProductConsultation parseJson(JSONObject json) throws JSONException {
        ProductConsultation _consultation = new ProductConsultation();
        _consultation.memberName = json.getString("memberName");
        _consultation.createdDate = json.getString("createdDate");
        _consultation.content = json.getString("content");
        // Every reply object must also carry replyAppConsultations, even if empty, or the whole
        // parse throws JSONException.
        JSONArray _array = json.getJSONArray("replyAppConsultations");
        for (int i = 0; i < _array.length(); i++) {
            _consultation.list.add(parseJson(_array.getJSONObject(i)));
        }
        return _consultation;
    }
}
