/*
 * Collects Receiver objects from the "list" array of a JSONObject. parseJson builds each with
 * Receiver.parseJSON and appends it through addReceiver, keeping array order.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.Receiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverList {

    List<Receiver> list = new ArrayList<Receiver>();

    public List<Receiver> getList() {
        return list;
    }

    /**
     * addReceiver appends to the list given here; a null argument makes the next call throw.
     */
    public void setList(List<Receiver> list) {
        this.list = list;
    }

    public void addReceiver(Receiver receiver) {
        list.add(receiver);
    }

    public static ReceiverList parseJson(JSONObject json) {

        ReceiverList _list = new ReceiverList();

        try {
            JSONArray _array = json.getJSONArray("list");
            int i = 0;
            for (i = 0; i < _array.length(); i++) {
                _list.addReceiver(Receiver.parseJSON(_array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // On JSONException the caller gets the receivers parsed so far.
            e.printStackTrace();
        }

        return _list;
    }
}
