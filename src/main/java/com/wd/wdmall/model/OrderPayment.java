/*
 * Holds an order's payment summary: order number, status code, fee, total and payable amounts,
 * payment and shipping method names, and the payment plugins offered for it. parseJson reads each
 * scalar key with a strict getter, then passes each "paymentPlugins" entry to
 * PaymentPlugin.parseJson and appends the results in array order.
 */
package com.wd.wdmall.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayment {
    /**
     * Read with getInt, so a non-integer JSON value throws and ends parsing. The field stays 0 if
     * parsing never reaches it.
     */
    int status;
    /**
     * Amounts are kept as the text the server sent, with no parsing or rounding here.
     */
    String amountPayable;           // 应付款
    String fee;                     // 支付手续费
    String amount;                  // 订单总额
    String sn;                      // 订单号
    String paymentMethodName;       // 付款方式
    String shippingMethodName;      // 物流方式
    String defaultPaymentPluginId;
    /**
     * Starts empty; setList swaps in the caller's list object, which later addPaymentPlugin calls
     * then modify.
     */
    List<PaymentPlugin> list = new ArrayList<PaymentPlugin>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountPayable() {
        return amountPayable;
    }

    public void setAmountPayable(String amountPayable) {
        this.amountPayable = amountPayable;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public String getShippingMethodName() {
        return shippingMethodName;
    }

    public void setShippingMethodName(String shippingMethodName) {
        this.shippingMethodName = shippingMethodName;
    }

    public String getDefaultPaymentPluginId() {
        return defaultPaymentPluginId;
    }

    public void setDefaultPaymentPluginId(String defaultPaymentPluginId) {
        this.defaultPaymentPluginId = defaultPaymentPluginId;
    }

    public List<PaymentPlugin> getList() {
        return list;
    }

    public void setList(List<PaymentPlugin> list) {
        this.list = list;
    }

    public void addPaymentPlugin(PaymentPlugin paymentPlugin) {
        this.list.add(paymentPlugin);
    }

    public static OrderPayment parseJson(JSONObject object) {
        OrderPayment orderPayment = new OrderPayment();
        // Keys are read in a fixed order. A JSONException at any of them is caught below, so every
        // field after the failing key keeps its default and the plugin list stays empty, because
        // it is read last.
        try {
            orderPayment.setSn(object.getString("sn"));
            orderPayment.setStatus(object.getInt("status"));
            orderPayment.setFee(object.getString("fee"));
            orderPayment.setAmount(object.getString("amount"));
            orderPayment.setAmountPayable(object.getString("amountPayable"));
            orderPayment.setPaymentMethodName(object.getString("paymentMethodName"));
            orderPayment.setShippingMethodName(object.getString("shippingMethodName"));
            orderPayment.setDefaultPaymentPluginId(object.getString("defaultPaymentPluginId"));
            // paymentPlugins is optional; when it is absent the list stays empty rather than the
            // parse failing.
            if (object.has("paymentPlugins")) {
                JSONArray array = object.getJSONArray("paymentPlugins");
                for (int i = 0; i < array.length(); i++) {
                    orderPayment.addPaymentPlugin(PaymentPlugin.parseJson(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderPayment;
    }
}
