/*
 * Supplies a FragmentPagerAdapter with pages from a list in order: position i gives the i-th
 * fragment, and the count is the list size.
 */
package com.wd.wdmall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按列表顺序提供Fragment的PagerAdapter
 */
public class WDFragmentPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> mFragmentList;

    public WDFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // The base class calls this only when it has no fragment for the position yet, so a list
        // entry is added once and reused after that.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
