/*
 * Holds a cart's product lines together with its effective price, reward points and promotion
 * names, all read from one JSONObject. parseJson sets the three strings first and then appends
 * each CartProductInfo.parseJson result from the "list" array. The class is Serializable, so the
 * list's elements must be serializable too when an instance is serialized.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.CartProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartList implements Serializable {

    List<CartProductInfo> list = new ArrayList<CartProductInfo>();
    String effectivePrice;
    /**
     * Filled from the "rewardPoint" key in parseJson.
     */
    String exchangePoint;
    String promotionNames;

    public List<CartProductInfo> getList() {
        return list;
    }

    public void setList(List<CartProductInfo> list) {
        this.list = list;
    }

    public String getEffectivePrice() {
        return effectivePrice;
    }

    public void setEffectivePrice(String effectivePrice) {
        this.effectivePrice = effectivePrice;
    }

    public String getExchangePoint() {
        return exchangePoint;
    }

    public void setExchangePoint(String exchangePoint) {
        this.exchangePoint = exchangePoint;
    }

    public String getPromotionNames() {
        return promotionNames;
    }

    public void setPromotionNames(String promotionNames) {
        this.promotionNames = promotionNames;
    }

    public void addProductInfo(CartProductInfo info) {
        list.add(info);
    }

    public static CartList parseJson(JSONObject json) {
        CartList _list = new CartList();

        try {
            // The three string keys are read before the array. If any of them is missing,
            // JSONException skips the rest, and the list stays empty even when "list" is present.
            _list.setEffectivePrice(json.getString("effectivePrice"));
            _list.setExchangePoint(json.getString("rewardPoint"));
            _list.setPromotionNames(json.getString("promotionNames"));
            JSONArray _array = json.getJSONArray("list");
            for (int i = 0; i < _array.length(); i++) {
                _list.addProductInfo(CartProductInfo.parseJson(_array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // The partly filled CartList is returned rather than null.
            e.printStackTrace();
        }

        return _list;
    }

}
