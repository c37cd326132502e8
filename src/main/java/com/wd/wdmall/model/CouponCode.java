/*
 * A member's coupon code with its name, code, used date and end date, each read as a string from
 * JSON.
 */
package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员的优惠码。
 */
public class CouponCode {
    String name;
    String code;
    String usedDate;
    String endDate;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getUsedDate() {
        return usedDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public static CouponCode parseJson(JSONObject json) throws JSONException {
        CouponCode _coupon = new CouponCode();
        _coupon.name = json.getString("name");
        _coupon.code = json.getString("code");
        // The dates are kept as received. All four keys are required, so a missing one throws
        // JSONException to the caller.
        _coupon.usedDate = json.getString("usedDate");
        _coupon.endDate = json.getString("endDate");
        return _coupon;
    }
}
