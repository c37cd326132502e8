/*
 * Collects ProductReview objects from the "list" array of a JSONObject and orders them. parseJson
 * appends each ProductReview.parseJson result through addReview, then sorts the list in descending
 * order of getCreateDate.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.ProductReview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductReviewList {

    List<ProductReview> list = new ArrayList<ProductReview>();

    public List<ProductReview> getList() {
        return list;
    }

    /**
     * addReview and the sort in parseJson both work on the list given here.
     */
    public void setList(List<ProductReview> list) {
        this.list = list;
    }

    public void addReview(ProductReview review) {
        list.add(review);
    }

    public static ProductReviewList parseJson(JSONObject json) {

        ProductReviewList _list = new ProductReviewList();
        try {
            JSONArray _array = json.getJSONArray("list");
            for (int i = 0; i < _array.length(); i++) {
                _list.addReview(ProductReview.parseJson(_array.getJSONObject(i)));
            }

            // Skipped when a JSONException interrupts the loop, so a partial list keeps array
            // order.
            Collections.sort(_list.getList(), new Comparator<ProductReview>() {
                @Override
                public int compare(ProductReview p1, ProductReview p2) {

                    // Arguments are swapped so the greatest createDate comes first. Ties keep
                    // their array order because Collections.sort is stable.
                    return p2.getCreateDate().compareTo(p1.getCreateDate());
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return _list;

    }

}
