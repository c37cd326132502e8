/*
 * Parses one specification value; its factory is spelled parseJSON, unlike parseJson on Product
 * and others.
 */
package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SKU的规格值（如"红色"）
 */
public class ProductSpecificationValue {

    String value;

    public String getValue() {
        return value;
    }

    public static ProductSpecificationValue parseJSON(JSONObject json) throws JSONException {
        ProductSpecificationValue _value = new ProductSpecificationValue();
        // A missing value key throws JSONException.
        _value.value = json.getString("value");
        return _value;
    }
}
