/*
 * Collects Promotion objects from the "list" array of a JSONObject. parseJson builds each with
 * Promotion.parseJson, the same parser Sku uses, and appends it through addPromotion.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.Promotion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionList {

    List<Promotion> list = new ArrayList<Promotion>();

    public List<Promotion> getList() {
        return list;
    }

    public void addPromotion(Promotion pr) {
        // list starts non-null, so promotions are dropped only if list was set to null.
        if (list != null) {
            list.add(pr);
        }
    }

    public static PromotionList parseJson(JSONObject json) {

        PromotionList _list = new PromotionList();

        try {
            JSONArray _array = json.getJSONArray("list");
            int i = 0;
            for (i = 0; i < _array.length(); i++) {
                _list.addPromotion(Promotion.parseJson(_array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // The wrapper is returned with the promotions parsed before the failure.
            e.printStackTrace();
        }

        return _list;
    }
}
