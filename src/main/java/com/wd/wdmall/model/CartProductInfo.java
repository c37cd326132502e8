/*
 * One SKU line in a cart, parsed from the cart JSON and changeable through setters. Price and
 * subtotal stay as the strings received. For a guest's edits, CartActivity parses price and writes
 * back subtotal as price × quantity. It is Serializable, so a line can be passed in a Bundle.
 */
package com.wd.wdmall.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车中的一条商品（按SKU）
 */
public class CartProductInfo implements Serializable {
    /**
     * skuId is what CartActivity matches on to change or remove lines.
     */
    int skuId;
    int productID;
    String productName;
    String skuName;
    String skuThumbnail;
    /**
     * Kept as text; CartActivity parses it as a double when it recomputes a guest's subtotal.
     */
    String price;
    String subtotal;
    int quantity;

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSkuThumbnail() {
        return skuThumbnail;
    }

    public void setSkuThumbnail(String skuThumbnail) {
        this.skuThumbnail = skuThumbnail;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public static CartProductInfo parseJson(JSONObject json) throws JSONException {
        CartProductInfo _info = new CartProductInfo();
        _info.setSkuId(json.getInt("skuId"));
        // The JSON key is productId, stored in productID.
        _info.setProductID(json.getInt("productId"));
        _info.setProductName(json.getString("productName"));
        // skuName is the only optional key and defaults to an empty string; every other key is
        // required, and a missing one throws JSONException.
        _info.setSkuName(json.optString("skuName", ""));
        _info.setSkuThumbnail(json.getString("skuThumbnail"));
        _info.setPrice(json.getString("price"));
        _info.setSubtotal(json.getString("subtotal"));
        _info.setQuantity(json.getInt("quantity"));
        return _info;
    }
}
