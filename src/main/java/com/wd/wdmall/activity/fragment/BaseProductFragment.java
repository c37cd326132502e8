/*
 * Abstract base for product-detail fragments: repeats BaseFragment's container and back-stack
 * helpers and adds setDetail, through which ProductDetailActivity hands each fragment its
 * ProductDetail together with itself.
 */
package com.wd.wdmall.activity.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wd.wdmall.activity.ProductDetailActivity;
import com.wd.wdmall.model.ProductDetail;

/**
 * Description: Fragment基类 - 商品详情
 */
public abstract class BaseProductFragment extends BaseFragment {

    /**
     * Declared again here, this field hides BaseFragment.mManager, so commitFragment in this class
     * stores the manager only in this one.
     */
    FragmentManager mManager;

    public void commitFragment(FragmentManager manager, int containerID, boolean addBack) {

        mManager = manager;
        FragmentTransaction _transaction = manager.beginTransaction();
        _transaction.replace(containerID, this);
        if (addBack)
            _transaction.addToBackStack(null);
        _transaction.commit();

    }

    public void clearBackStack(FragmentManager manager) {

        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

    }

    public void back(FragmentManager manager) {

        manager.popBackStack();

    }


    /**
     * May be called before or after the fragment's view exists, so implementations keep the data
     * and attach it whichever way round it happens.
     */
    public abstract void setDetail(ProductDetailActivity activity, ProductDetail detail);
}
