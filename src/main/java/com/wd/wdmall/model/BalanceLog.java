/*
 * One balance record with its type, credit, debit, running balance, date and order number, parsed
 * from JSON. It is Serializable, so a record can be put in a Bundle or Intent extra.
 */
package com.wd.wdmall.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预存款记录。type：0 充值，1 调整，2 订单支付，3 订单退款。
 */
public class BalanceLog implements Serializable {
    int type;
    double credit;
    double debit;
    double balance;
    String createDate;
    String orderSn;

    public int getType() {
        return type;
    }

    public double getCredit() {
        return credit;
    }

    public double getDebit() {
        return debit;
    }

    public double getBalance() {
        return balance;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public static BalanceLog parseJson(JSONObject json) throws JSONException {
        BalanceLog _log = new BalanceLog();
        _log.type = json.getInt("type");
        // The amounts are read as doubles. All six keys are required, and any missing one throws
        // JSONException, so no partly filled record is returned.
        _log.credit = json.getDouble("credit");
        _log.debit = json.getDouble("debit");
        _log.balance = json.getDouble("balance");
        // The date is kept as the string received, with no parsing.
        _log.createDate = json.getString("createDate");
        _log.orderSn = json.getString("orderSn");
        return _log;
    }
}
