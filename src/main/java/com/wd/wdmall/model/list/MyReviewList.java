/*
 * Collects MyReview objects from the "list" array of a JSONObject. parseJson builds each with
 * MyReview.parseJson and appends it through addMyReview, in array order.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.MyReview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReviewList {

    List<MyReview> list = new ArrayList<MyReview>();

    public List<MyReview> getList() {
        return list;
    }

    /**
     * addMyReview appends to the list given here; null makes it throw.
     */
    public void setList(List<MyReview> list) {
        this.list = list;
    }

    public void addMyReview(MyReview review) {
        list.add(review);
    }

    public static MyReviewList parseJson(JSONObject json) {

        MyReviewList _list = new MyReviewList();
        try {
            JSONArray _array = json.getJSONArray("list");
            int i = 0;
            for (i = 0; i < _array.length(); i++) {
                _list.addMyReview(MyReview.parseJson(_array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // The wrapper is returned holding the reviews read before the failure.
            e.printStackTrace();
        }

        return _list;

    }

}
