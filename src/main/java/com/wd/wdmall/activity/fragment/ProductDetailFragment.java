/*
 * Shows a product's HTML introduction and its parameters as grouped text. The detail and the views
 * may arrive in either order. setDetail stores the detail and renders only if the views exist.
 * onCreateView renders a stored detail once the views are built. Either way, showDetail runs only
 * when both are present.
 */
package com.wd.wdmall.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.ProductDetailActivity;
import com.wd.wdmall.model.ProductDetail;
import com.wd.wdmall.model.ProductParameterValues;

import java.util.Map;

/**
 * 商品详情页的 Detail：商品介绍（html）和规格参数
 */
public class ProductDetailFragment extends BaseProductFragment {

    WebView mIntroductionWV;
    TextView mParametersTV;

    ProductDetail mDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        mIntroductionWV = (WebView) _view.findViewById(R.id.fragment_product_detail_introduction_wv);
        mParametersTV = (TextView) _view.findViewById(R.id.fragment_product_detail_parameters_tv);
        //数据先于界面到达时，界面建好后再显示
        if (mDetail != null) {
            showDetail();
        }
        return _view;
    }

    @Override
    public void setDetail(ProductDetailActivity activity, ProductDetail detail) {
        // The detail is kept even before the views exist, so onCreateView can show it later.
        mDetail = detail;
        if (mIntroductionWV != null) {
            showDetail();
        }
    }

    void showDetail() {
        // A null introduction or parameter list is skipped, so that view keeps whatever it showed
        // before.
        if (mDetail.getIntroduction() != null) {
            // The HTML is loaded as a string with no base URL, rather than fetched from an
            // address.
            mIntroductionWV.loadDataWithBaseURL(null, mDetail.getIntroduction(), "text/html", "utf-8", null);
        }
        if (mDetail.getParameters() != null) {
            // Each group name is followed by its key：value lines. A group 规格 with one entry 颜色=红
            // becomes "规格\n颜色：红", and trim drops the final newline.
            StringBuilder _sb = new StringBuilder();
            for (ProductParameterValues _group : mDetail.getParameters()) {
                _sb.append(_group.getGroup()).append("\n");
                for (Map.Entry<String, String> _entry : _group.getEntries().entrySet()) {
                    _sb.append(_entry.getKey()).append("：").append(_entry.getValue()).append("\n");
                }
            }
            mParametersTV.setText(_sb.toString().trim());
        }
    }
}
