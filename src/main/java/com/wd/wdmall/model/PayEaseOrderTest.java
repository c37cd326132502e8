/*
 * Holds payment request fields as public strings and turns them into a request parameter map,
 * adding a digest computed over a subset of those fields. getParamsMap also writes that digest to
 * the shared static Constant.md5Info, so each call overwrites the value every other reader of
 * Constant sees.
 */
package com.wd.wdmall.model;

import com.welmebex.up.lib.utils.Constant;
import com.welmebex.up.lib.utils.KeyUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 支付接口测试数据
 */
public class PayEaseOrderTest implements Serializable {
    public String v_mid;
    public String v_oid;
    public String v_api;
    public String v_amount;
    /**
     * Not sent as is: it is the second argument to KeyUtils.getMD5Str, and the map's "v_md5info"
     * entry holds the computed result instead.
     */
    public String v_md5info;
    public String ACCESS_NETWORK;
    public String v_moneytype;
    public String v_url;
    public String v_ymd;
    public String v_userref;
    public String v_orderstatus;
    public String v_ordername;
    public String v_ordmail;
    public String v_rcvname;
    public String v_rcvaddr;
    public String v_rcvtel;
    public String v_rcvpost;
    public String v_merdata;
    public String v_idtype;
    public String v_idnumber;


    public static PayEaseOrderTest parseParams(String params) {
        return new PayEaseOrderTest();
    }

    public HashMap<String, String> getParamsMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("v_api", v_api);
        map.put("v_mid", v_mid);
        map.put("v_oid", v_oid);
        map.put("v_rcvname", v_rcvname);
        map.put("v_rcvaddr", v_rcvaddr);
        map.put("v_ordmail", v_ordmail);
        map.put("v_rcvtel", v_rcvtel);
        map.put("v_rcvpost", v_rcvpost);
        map.put("v_amount", v_amount);
        map.put("v_ymd", v_ymd);
        map.put("v_orderstatus", v_orderstatus);
        map.put("v_ordername", v_ordername);
        map.put("v_moneytype", v_moneytype);
        map.put("v_url", v_url);
        map.put("v_merdata", v_merdata);
        map.put("v_idtype", v_idtype);
        map.put("v_idnumber", v_idnumber);
        map.put("v_userref", v_userref);
        // The concatenation order is fixed: moneytype, ymd, amount, rcvname, oid, mid, url. A null
        // field is concatenated as the text "null".
        Constant.md5Info = KeyUtils.getMD5Str(v_moneytype + v_ymd + v_amount + v_rcvname + v_oid + v_mid + v_url, v_md5info);
        map.put("v_md5info", Constant.md5Info);
        // The value comes from Constant, not from this object's ACCESS_NETWORK field.
        map.put("ACCESS_NETWORK", Constant.IP + Constant.testurlCreateOrder);
        return map;
    }
}
