/*
 * Holds storefront page addresses as shared static strings, plus an array that groups some of
 * them.
 */
package com.wd.wdmall.config;

public class BlockedURLs {

    public static String NO_VERIFY = "https://www.storefront.example/cart/list?isVerify=no";
    public static String DEPOSIT_LOG = "https://www.storefront.example/member/deposit/log";
    public static String HOME = "https://www.storefront.example/";
    public static String CART = "https://www.storefront.example/cart/list";
    public static String ADD_REVIEW = "https://www.storefront.example/review/add/";
    public static String ORDER_PAYMENT = "https://www.storefront.example/order/payment?";
    /**
     * Built from HOME once, at class initialization, so reassigning HOME later does not change it.
     */
    public static String ORDER_VIEW = HOME + "member/" + "order/view?";
    public static String CHARGE_EGOU = "card/rechargephonecheck.do"; //易购充值的h5页面

    /**
     * Holds five entries; HOME, DEPOSIT_LOG, ADD_REVIEW and CHARGE_EGOU are not in it.
     */
    public static String[] URLs = {"https://www.storefront.example/member/index", CART, NO_VERIFY, ORDER_PAYMENT, ORDER_VIEW};
}
