/*
 * Collects MyFavorite objects from the "list" array of a JSONObject. parseJson builds each element
 * with MyFavorite.parseJson and appends it through addMyFavorite, in array order.
 */
package com.wd.wdmall.model.list;

import com.wd.wdmall.model.MyFavorite;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFavoritesList {

    List<MyFavorite> list = new ArrayList<MyFavorite>();

    public List<MyFavorite> getList() {
        return list;
    }

    /**
     * addMyFavorite appends to the list given here, so passing null breaks later adds.
     */
    public void setList(List<MyFavorite> list) {
        this.list = list;
    }

    public void addMyFavorite(MyFavorite favorite) {
        list.add(favorite);
    }

    public static MyFavoritesList parseJson(JSONObject json) {

        MyFavoritesList _list = new MyFavoritesList();
        try {
            JSONArray _array = json.getJSONArray("list");
            int i = 0;
            for (i = 0; i < _array.length(); i++) {
                _list.addMyFavorite(MyFavorite.parseJson(_array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // The wrapper is returned with the favorites parsed before the failure.
            e.printStackTrace();
        }

        return _list;

    }

}
