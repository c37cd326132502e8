/*
 * Collects ProductConsultation objects from the "list" array of a JSONObject and sorts them.
 * parseJson appends each ProductConsultation.parseJson result, then sorts the list in place in
 * descending order of getCreatedDate.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.ProductConsultation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductConsultationsList {

    List<ProductConsultation> list = new ArrayList<ProductConsultation>();

    /**
     * Recreates the list when it is null, so an add after setList(null) still works.
     */
    public void addProductConsultation(ProductConsultation pc){

        if(list == null){
            list = new ArrayList<ProductConsultation>();
        }

        list.add(pc);
    }

    public List<ProductConsultation> getList() {
        return list;
    }

    public void setList(List<ProductConsultation> list) {
        this.list = list;
    }

    public static ProductConsultationsList parseJson(JSONObject json){
        ProductConsultationsList _list = new ProductConsultationsList();

        try {
            JSONArray _array = json.getJSONArray("list");
            for(int i=0;i<_array.length();i++){

                _list.addProductConsultation(ProductConsultation.parseJson(_array.getJSONObject(i)));
            }

            // Runs only when every element was read. A JSONException inside the loop jumps past
            // the sort, leaving the partial list in array order.
            Collections.sort(_list.getList(), new Comparator<ProductConsultation>() {
                @Override
                public int compare(ProductConsultation p1, ProductConsultation p2) {

                    // Comparing p2 to p1 reverses the natural order, so the entry whose
                    // createdDate compares greatest comes first. Collections.sort is stable, so
                    // equal dates keep their array order.
                    return p2.getCreatedDate().compareTo(p1.getCreatedDate());
                }
            });
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return _list;
    }

}
