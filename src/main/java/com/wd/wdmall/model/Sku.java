/*
 * Holds one product variant: its id and sn, market and sale prices kept as rounded strings, stock,
 * allocated stock, reward points, its specification values, optional promotions and a selected
 * flag. parseJson builds an instance from a JSONObject by calling the setters in a fixed order, so
 * parsed prices go through the same rounding as direct calls. It then fills the two nested lists
 * through ProductSpecificationValue.parseJSON and Promotion.parseJson.
 */
package com.wd.wdmall.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sku {

    String id;
    String sn;
    String marketPrice;
    String price;
    int stock;
    int allocatedStock;
    int rewardPoint;
    List<ProductSpecificationValue> specificationValues;
    List<Promotion> promotions;
    /**
     * Starts false and is not read from JSON; only setSelected changes it.
     */
    boolean selected = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    /**
     * Parses the text as a double and rounds it half-up to two decimals before storing it as text.
     * For example "12.345" becomes 12.35 and is stored as "12.35", while "10" is stored as "10.0"
     * because the double is printed without padding. Non-numeric text throws
     * NumberFormatException, which parseJson does not catch.
     */
    public void setMarketPrice(String marketPrice) {
        Double _priceTemp = Double.parseDouble(marketPrice);
        double f1 = BigDecimal.valueOf(_priceTemp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        this.marketPrice = "" + f1;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Uses the same half-up, two-decimal rounding as setMarketPrice, so "7.005" is stored as
     * "7.01".
     */
    public void setPrice(String price) {
        Double _priceTemp = Double.parseDouble(price);
        double f1 = BigDecimal.valueOf(_priceTemp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        this.price = "" + f1;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getAllocatedStock() {
        return allocatedStock;
    }

    public void setAllocatedStock(int allocatedStock) {
        this.allocatedStock = allocatedStock;
    }

    public int getRewardPoint() {
        return rewardPoint;
    }

    public void setRewardPoint(int rewardPoint) {
        this.rewardPoint = rewardPoint;
    }

    public List<ProductSpecificationValue> getSpecificationValues() {
        return specificationValues;
    }

    public void setSpecificationValues(List<ProductSpecificationValue> specificationValues) {
        this.specificationValues = specificationValues;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<Promotion> promotions) {
        this.promotions = promotions;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Reads the keys in order. A missing or mistyped key throws JSONException, which is printed
     * and swallowed, so the Sku keeps only what was set before the failure. Without "stock", for
     * example, id, sn and prices are set but specificationValues stays null.
     */
    public static Sku parseJson(JSONObject json) {
        Sku _sku = new Sku();
        try {
            _sku.setId(json.getString("id"));
            _sku.setSn(json.getString("sn"));
            _sku.setMarketPrice(json.getString("marketPrice"));
            _sku.setPrice(json.getString("price"));
            _sku.setStock(json.getInt("stock"));
            _sku.setAllocatedStock(json.getInt("allocatedStock"));
            _sku.setRewardPoint(json.getInt("rewardPoint"));
            // The list exists before its array is read, so a failure on that key leaves it empty
            // rather than null.
            _sku.specificationValues = new ArrayList<ProductSpecificationValue>();
            JSONArray _array1 = json.getJSONArray("specificationValues");
            for (int i = 0; i < _array1.length(); i++) {
                _sku.specificationValues.add(ProductSpecificationValue.parseJSON(_array1.getJSONObject(i)));
            }

            // promotions stays null when the key is absent, so callers must handle a null list.
            if (json.has("promotions")) {
                _sku.promotions = new ArrayList<Promotion>();
                JSONArray _array2 = json.getJSONArray("promotions");
                for (int i = 0; i < _array2.length(); i++) {
                    _sku.promotions.add(Promotion.parseJson(_array2.getJSONObject(i)));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return _sku;
    }
}
