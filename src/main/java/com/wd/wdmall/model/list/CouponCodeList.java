/*
 * Collects CouponCode objects from the "list" array of a JSONObject. parseJson builds each with
 * CouponCode.parseJson and appends it through addCouponCode, keeping array order.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.CouponCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponCodeList {

    List<CouponCode> list = new ArrayList<CouponCode>();

    public List<CouponCode> getList() {
        return list;
    }

    /**
     * Replaces the backing list; passing null makes the next addCouponCode throw
     * NullPointerException.
     */
    public void setList(List<CouponCode> list) {
        this.list = list;
    }

    public void addCouponCode(CouponCode coupon) {
        list.add(coupon);
    }

    public static CouponCodeList parseJson(JSONObject json) {

        CouponCodeList _list = new CouponCodeList();
        try {
            JSONArray _array = json.getJSONArray("list");
            int i = 0;
            for (i = 0; i < _array.length(); i++) {
                _list.addCouponCode(CouponCode.parseJson(_array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // The wrapper is returned with whatever coupons were read before the failure.
            e.printStackTrace();
        }

        return _list;

    }

}
