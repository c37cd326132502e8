/*
 * Lists a product's consultations. ProductDetailActivity passes the detail through setDetail,
 * which may happen before or after the view is inflated, so both setDetail and onCreateView build
 * a ConsultationListAdapter from the detail's consultation list once that list exists.
 */
package com.wd.wdmall.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.ProductDetailActivity;
import com.wd.wdmall.adapter.ConsultationListAdapter;
import com.wd.wdmall.model.ProductDetail;
import com.wd.wdmall.model.list.ProductConsultationsList;

/**
 * Description: 商品咨询列表
 */
public class ProductConsultationFragment extends BaseProductFragment {

    ListView mConsultationLV;
    ProductDetail mDetail;
    ProductDetailActivity mActivity;
    ProductConsultationsList mList = new ProductConsultationsList();
    /**
     * Records that detail data came, so onCreateView attaches the adapter to each new view.
     */
    boolean mDataFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike CartListFragment, a fresh view is inflated on every call, so the adapter is
        // rebuilt here from the stored detail.
        View _view = inflater.inflate(R.layout.fragment_product_consultation, container, false);

        mConsultationLV = (ListView) _view.findViewById(R.id.fragment_consalt_list_lv);

        if (mDataFlag)
            mConsultationLV.setAdapter(new ConsultationListAdapter(mActivity, mDetail.getConsultationList().getList()));

        return _view;
    }

    @Override
    public void setDetail(ProductDetailActivity activity, ProductDetail detail) {

        mDetail = detail;
        mActivity = activity;

        // A null detail or consultation list changes nothing on screen and does not clear
        // mDataFlag.
        if (mDetail == null || mDetail.getConsultationList() == null) {
        } else {
            mDataFlag = true;
            // Null before onCreateView; the flag set above lets the view attach the adapter once
            // it is built.
            if (mConsultationLV != null)
                mConsultationLV.setAdapter(new ConsultationListAdapter(mActivity, mDetail.getConsultationList().getList()));

        }

    }


}
