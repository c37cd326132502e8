/*
 * Holds one product specification, a name and its ordered entries, parsed from a JSON object whose
 * "entries" array is handed element by element to ProductSpecificationEntries.parseJson.
 */
package com.wd.wdmall.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品规格
 */
public class ProductSpecification {
    String name;
    List<ProductSpecificationEntries> entries;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProductSpecificationEntries> getEntries() {
        return entries;
    }

    public void setEntries(List<ProductSpecificationEntries> entries) {
        this.entries = entries;
    }

    public static ProductSpecification parseJson(JSONObject object) {
        ProductSpecification productSpecification = new ProductSpecification();
        try {
            productSpecification.setName(object.getString("name"));
            // The list is created before the array is read, so a missing "entries" key leaves it
            // empty, while a missing "name" throws first and leaves it null.
            productSpecification.entries = new ArrayList<ProductSpecificationEntries>();
            JSONArray array = object.getJSONArray("entries");
            for (int i = 0; i < array.length(); i++) {
                productSpecification.entries.add(
                        ProductSpecificationEntries.parseJson(
                                array.getJSONObject(i)
                        )
                );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productSpecification;
    }
}
