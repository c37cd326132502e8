/*
 * Collects MyConsultation objects from the "list" array of a JSONObject. parseJson builds each
 * element with MyConsultation.parseJson and appends it through addMyConsultation, in array order.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.MyConsultation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyConsultationList {

    List<MyConsultation> list = new ArrayList<MyConsultation>();

    public List<MyConsultation> getList() {
        return list;
    }

    /**
     * addMyConsultation appends to the list given here; a null argument makes it throw
     * NullPointerException.
     */
    public void setList(List<MyConsultation> list) {
        this.list = list;
    }

    public void addMyConsultation(MyConsultation consultation) {
        list.add(consultation);
    }

    public static MyConsultationList parseJson(JSONObject json) {

        MyConsultationList _list = new MyConsultationList();
        try {
            JSONArray _array = json.getJSONArray("list");
            int i = 0;
            for (i = 0; i < _array.length(); i++) {
                _list.addMyConsultation(MyConsultation.parseJson(_array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // On JSONException the caller gets the consultations parsed so far.
            e.printStackTrace();
        }

        return _list;

    }

}
