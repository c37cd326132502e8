package com.welmebex.up.lib.domain;

/**
 * 当前订单信息（Constant.orderInfo 的类型）。
 */
public class OrderInfo {
}
