/*
 * Shows the product's reviews in a list. setDetail may run before or after the view exists, so the
 * data and a flag are stored, and whichever of onCreateView or setDetail finds both the list view
 * and the data attaches the adapter.
 */
package com.wd.wdmall.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.ProductDetailActivity;
import com.wd.wdmall.adapter.ReviewListAdapter;
import com.wd.wdmall.model.ProductDetail;

/**
 * 商品详情页的 Review
 */
public class ProductReviewFragment extends BaseProductFragment {

    ProductDetailActivity mActivity;
    ListView mReviewsLV;

    ProductDetail mDetail;

    //判断是否存在数据（当fragment没有监听时，实体还没出来）
    boolean mDataFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.fragment_product_review, container, false);
        mReviewsLV = (ListView) _view.findViewById(R.id.fragment_review_list_lv);
        // Data that arrived before the view existed is shown here.
        if (mDataFlag) {
            mReviewsLV.setAdapter(new ReviewListAdapter(mActivity, mDetail.getReviewList().getList()));
        }
        return _view;
    }

    /**
     * 设置数据
     *
     * @param activity
     * @param detail
     */
    @Override
    public void setDetail(ProductDetailActivity activity, ProductDetail detail) {
        mDetail = detail;
        mActivity = activity;

        // The flag is set only when both the detail and its review list are non-null; otherwise
        // the list stays empty.
        if (mDetail != null && mDetail.getReviewList() != null) {
            //假设修改的速度超过了数据加载的速度，使用标志位保存状态。
            mDataFlag = true;
            // The list view is null until onCreateView has run, and the adapter is then attached
            // there.
            if (mReviewsLV != null) {
                //当fragment有监听时，实体已经出来了，直接操作
                mReviewsLV.setAdapter(new ReviewListAdapter(mActivity, mDetail.getReviewList().getList()));
            }
        }
    }
}
