/*
 * Serializable holder of five public string fields for a payment order, with no validation or
 * derived values.
 */
package com.wd.wdmall.model;

import java.io.Serializable;

public class PayEaseOrder implements Serializable {
    public String v_mid;
    public String v_oid;
    public String v_amount;
    public String v_md5info;
    public String ACCESS_NETWORK;

    public static PayEaseOrder parseParams(String params) {
        return new PayEaseOrder();
    }

}
