/*
 * Holds a member's balance text, a default payment plugin id and the payment plugins on offer, all
 * filled from a JSON object by parseJson. parseJson hands each "paymentPlugins" entry to
 * PaymentPlugin.parseJson and appends the result in array order.
 */
package com.wd.wdmall.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberBalance {
    String memberBalance;
    String defaultPaymentPluginId;
    /**
     * Starts empty; setList replaces the list object itself, so later addPaymentPlugin calls
     * append to whatever list was passed in.
     */
    List<PaymentPlugin> list = new ArrayList<PaymentPlugin>();

    public String getMemberBalance() {
        return memberBalance;
    }

    public void setMemberBalance(String memberBalance) {
        this.memberBalance = memberBalance;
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

    public static MemberBalance parseJson(JSONObject object) {
        MemberBalance memberBalance = new MemberBalance();
        try {
            // Read as text, so a balance such as 12.90 keeps its decimals.
            memberBalance.setMemberBalance(object.getString("memberBalance"));
            memberBalance.setDefaultPaymentPluginId(object.getString("defaultPaymentPluginId"));
            // The plugin array is optional: without it the list stays empty. A JSONException on
            // either string key before it ends parsing with no plugins read.
            if (object.has("paymentPlugins")) {
                JSONArray array = object.getJSONArray("paymentPlugins");
                for (int i = 0; i < array.length(); i++) {
                    memberBalance.addPaymentPlugin(PaymentPlugin.parseJson(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return memberBalance;
    }
}
