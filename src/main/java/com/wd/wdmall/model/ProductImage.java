/*
 * Keeps an image's large URL and exposes it through ExposePicURIInterFace, so a pager using that
 * interface shows the large version.
 */
package com.wd.wdmall.model;

import com.wd.wdmall.view.viewpager.ExposePicURIInterFace;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品图片
 */
public class ProductImage implements ExposePicURIInterFace, Serializable {

    String large;

    @Override
    public String getPictureUri() {
        return large;
    }

    public static ProductImage parseJson(JSONObject json) throws JSONException {
        ProductImage _image = new ProductImage();
        // Any other keys in the object are ignored.
        _image.large = json.getString("large");
        return _image;
    }
}
