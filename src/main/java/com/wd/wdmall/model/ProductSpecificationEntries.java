/*
 * Holds one specification option: stock, allocated stock, reward points, display value, two prices
 * and a selection flag. parseJson reads these from a JSON object in which every key is optional.
 * Both prices are rounded to two decimals on entry. isSelected stays false when its key is absent.
 */
package com.wd.wdmall.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductSpecificationEntries {
    /**
     * The int fields stay 0 when their key is absent, so a stock of 0 and a missing stock look the
     * same.
     */
    int id;
    int stock;
    int allocatedStock;
    int rewardPoint;
    String value;
    String marketPrice;
    String price;
    boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    /**
     * Same rounding as setPrice. "12.345" becomes "12.35", and text that is not a number throws
     * NumberFormatException.
     */
    public void setMarketPrice(String marketPrice) {
        double p = Double.parseDouble(marketPrice);
        BigDecimal price1 = BigDecimal.valueOf(p);
        double pp = price1.setScale(2, RoundingMode.HALF_UP).doubleValue();
        this.marketPrice = pp + "";
    }

    public String getPrice() {
        return price;
    }

    /**
     * Has no catch, like setMarketPrice, so non-numeric text throws to the caller, unlike
     * ProductDetail.setPrice.
     */
    public void setPrice(String price) {
        double p = Double.parseDouble(price);
        BigDecimal price1 = BigDecimal.valueOf(p);
        double pp = price1.setScale(2, RoundingMode.HALF_UP).doubleValue();
        // The double's text form drops trailing zeros: 12.50 is stored as "12.5".
        this.price = pp + "";
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public static ProductSpecificationEntries parseJson(JSONObject object) {
        ProductSpecificationEntries specificationEntries = new ProductSpecificationEntries();
        try {
            // Each key is checked before it is read, so absent keys keep their defaults; a present
            // key of the wrong type still throws.
            if (object.has("id"))
                specificationEntries.setId(object.getInt("id"));
            if (object.has("stock"))
                specificationEntries.setStock(object.getInt("stock"));
            if (object.has("allocatedStock"))
                specificationEntries.setAllocatedStock(object.getInt("allocatedStock"));
            if (object.has("rewardPoint"))
                specificationEntries.setRewardPoint(object.getInt("rewardPoint"));
            if (object.has("value"))
                specificationEntries.setValue(object.getString("value"));
            // The price setters parse the value as a double, so a non-numeric string throws an
            // exception that ends parsing here, like a JSONException.
            if (object.has("marketPrice"))
                specificationEntries.setMarketPrice(object.getString("marketPrice"));
            if (object.has("price"))
                specificationEntries.setPrice(object.getString("price"));
            // Read last, so a price that fails to parse also leaves isSelected false even when the
            // JSON sets it to true.
            if (object.has("isSelected"))
                specificationEntries.setSelected(object.getBoolean("isSelected"));
        } catch (JSONException | NumberFormatException e) {
            // The entry built so far is still returned, with every field after the failing key
            // left at its default.
            e.printStackTrace();
        }
        return specificationEntries;
    }
}
