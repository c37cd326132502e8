/*
 * Carries a card top-up: the url fixed at construction, plus a transaction id and a card value
 * that callers set afterward through setters.
 */
package com.wd.wdmall.model;

import java.io.Serializable;

/**
 * 易购卡充值：认证地址及其分配的交易号、充值面额
 */
public class EgoBean implements Serializable {
    String url;
    /**
     * Zero until setTransactionId runs, because the constructor sets only url.
     */
    int transactionId;
    double cardValue;

    public EgoBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public double getCardValue() {
        return cardValue;
    }

    public void setCardValue(double cardValue) {
        this.cardValue = cardValue;
    }
}
