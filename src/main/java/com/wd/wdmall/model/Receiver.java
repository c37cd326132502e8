/*
 * Shipping address parsed from JSON; being Serializable lets it go into an Intent extra, which
 * needs every field to stay serializable, as these Strings and primitives are.
 */
package com.wd.wdmall.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址，修改时通过Intent传给AddReceiverActivity。
 */
public class Receiver implements Serializable {
    int id;
    String consignee;
    String areaName;
    String address;
    String zipCode;
    String phone;
    /**
     * Read with getBoolean, which accepts JSON true or false, or the strings "true" and "false" in
     * any case; anything else throws.
     */
    boolean isDefault;
    /**
     * Three area ids, for province, city and county, each read as an int; areaName holds the
     * readable name separately.
     */
    int provinceAreaId;
    int cityAreaId;
    int countyAreaId;

    public int getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddress() {
        return address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public int getProvinceAreaId() {
        return provinceAreaId;
    }

    public int getCityAreaId() {
        return cityAreaId;
    }

    public int getCountyAreaId() {
        return countyAreaId;
    }

    public static Receiver parseJSON(JSONObject json) throws JSONException {
        Receiver _receiver = new Receiver();
        // All ten keys are required; the first missing or mistyped one throws JSONException and no
        // Receiver is returned.
        _receiver.id = json.getInt("id");
        _receiver.consignee = json.getString("consignee");
        _receiver.areaName = json.getString("areaName");
        _receiver.address = json.getString("address");
        _receiver.zipCode = json.getString("zipCode");
        _receiver.phone = json.getString("phone");
        _receiver.isDefault = json.getBoolean("isDefault");
        _receiver.provinceAreaId = json.getInt("provinceAreaId");
        _receiver.cityAreaId = json.getInt("cityAreaId");
        _receiver.countyAreaId = json.getInt("countyAreaId");
        return _receiver;
    }
}
