/*
 * Parses one points ledger entry with its type code and three amounts.
 */
package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分记录。type：0 积分赠送，1 积分兑换，2 积分兑换撤销，3 积分调整。
 */
public class PointLog {
    int type;
    /**
     * Amounts are long and read with getLong, so values beyond the int range parse without
     * overflow.
     */
    long credit;
    long debit;
    long balance;

    public int getType() {
        return type;
    }

    public long getCredit() {
        return credit;
    }

    public long getDebit() {
        return debit;
    }

    public long getBalance() {
        return balance;
    }

    public static PointLog parseJson(JSONObject json) throws JSONException {
        PointLog _log = new PointLog();
        // All four keys are required; any missing one throws JSONException.
        _log.type = json.getInt("type");
        _log.credit = json.getLong("credit");
        _log.debit = json.getLong("debit");
        _log.balance = json.getLong("balance");
        return _log;
    }
}
