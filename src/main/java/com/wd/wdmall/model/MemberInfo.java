/*
 * Holds the counters shown for a member: order counts by state, messages, coupons, favourites,
 * arrival notices, reviews and consultations, plus a rank name. parseJson reads all of them from
 * one JSON object. The counts are Integer objects, so any that parsing never reached stay null
 * rather than 0.
 */
package com.wd.wdmall.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberInfo {
    Integer pendingPaymentOrderCount;           // 待支付订单数
    Integer shippedOrderCount;                  // 已发货订单数
    Integer pendingShipmentOrderCount;          // 待发货订单数
    Integer cancelOrderCount;                   // 已取消订单数
    Integer messageCount;                       // 消息数
    Integer couponCodeCount;
    Integer productFavoriteCount;               // 产品收藏夹
    Integer productNotifyCount;                 // 到货通知数
    Integer reviewCount;
    Integer consultationCount;
    /**
     * Filled from the JSON key "memberRankName", not "memberRank".
     */
    String memberRank;

    public Integer getPendingPaymentOrderCount() {
        return pendingPaymentOrderCount;
    }

    public void setPendingPaymentOrderCount(Integer pendingPaymentOrderCount) {
        this.pendingPaymentOrderCount = pendingPaymentOrderCount;
    }

    public Integer getShippedOrderCount() {
        return shippedOrderCount;
    }

    public void setShippedOrderCount(Integer shippedOrderCount) {
        this.shippedOrderCount = shippedOrderCount;
    }

    public Integer getPendingShipmentOrderCount() {
        return pendingShipmentOrderCount;
    }

    public void setPendingShipmentOrderCount(Integer pendingShipmentOrderCount) {
        this.pendingShipmentOrderCount = pendingShipmentOrderCount;
    }

    public Integer getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(Integer messageCount) {
        this.messageCount = messageCount;
    }

    public Integer getCouponCodeCount() {
        return couponCodeCount;
    }

    public void setCouponCodeCount(Integer couponCodeCount) {
        this.couponCodeCount = couponCodeCount;
    }

    public Integer getProductFavoriteCount() {
        return productFavoriteCount;
    }

    public void setProductFavoriteCount(Integer productFavoriteCount) {
        this.productFavoriteCount = productFavoriteCount;
    }

    public Integer getProductNotifyCount() {
        return productNotifyCount;
    }

    public void setProductNotifyCount(Integer productNotifyCount) {
        this.productNotifyCount = productNotifyCount;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
    }

    public Integer getConsultationCount() {
        return consultationCount;
    }

    public void setConsultationCount(Integer consultationCount) {
        this.consultationCount = consultationCount;
    }

    public Integer getCancelOrderCount() {
        return cancelOrderCount;
    }

    public void setCancelOrderCount(Integer cancelOrderCount) {
        this.cancelOrderCount = cancelOrderCount;
    }

    public String getMemberRank() {
        return memberRank;
    }

    public void setMemberRank(String memberRank) {
        this.memberRank = memberRank;
    }

    public static MemberInfo parseJson(JSONObject object) {
        MemberInfo memberInfo = new MemberInfo();
        try {
            // The required keys are read in this order. A JSONException at one is caught below and
            // leaves that field and every later one null, including cancelOrderCount. For example,
            // a missing "messageCount" also leaves couponCodeCount through memberRank unset.
            memberInfo.setPendingPaymentOrderCount(object.getInt("pendingPaymentOrderCount"));
            memberInfo.setShippedOrderCount(object.getInt("shippedOrderCount"));
            memberInfo.setPendingShipmentOrderCount(object.getInt("pendingShipmentOrderCount"));
            memberInfo.setMessageCount(object.getInt("messageCount"));
            memberInfo.setCouponCodeCount(object.getInt("couponCodeCount"));
            memberInfo.setProductFavoriteCount(object.getInt("productFavoriteCount"));
            memberInfo.setProductNotifyCount(object.getInt("productNotifyCount"));
            memberInfo.setReviewCount(object.getInt("reviewCount"));
            memberInfo.setConsultationCount(object.getInt("consultationCount"));
            memberInfo.setMemberRank(object.getString("memberRankName"));
            // cancelOrderCount is the only optional key. When it is absent the count is set to 0,
            // so callers get 0 instead of null, provided parsing got this far.
            if (object.has("cancelOrderCount")) {
                memberInfo.setCancelOrderCount(object.getInt("cancelOrderCount"));
            } else {
                memberInfo.setCancelOrderCount(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return memberInfo;
    }
}
