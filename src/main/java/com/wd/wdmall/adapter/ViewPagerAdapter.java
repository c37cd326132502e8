/*
 * Serves a fixed list of prebuilt views as pager pages. Each page's key object is the view itself:
 * it is added to the container when the page is created and removed when it is destroyed, so
 * isViewFromObject is a plain identity check.
 */
package com.wd.wdmall.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以View列表为页面的PagerAdapter
 */
public class ViewPagerAdapter extends PagerAdapter {

    List<View> mViewList;

    public ViewPagerAdapter(List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View _view = mViewList.get(position);
        // The same view instance is added each time its page is created, so it must not still
        // belong to another parent.
        container.addView(_view);
        return _view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
