/*
 * Gives a grid one text view per hot-keyword string. getItem returns the keyword, and the item id
 * is just the position.
 */
package com.wd.wdmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wd.wdmall.R;

import java.util.List;

/**
 * 搜索弹窗中的热词；点击由GridView的OnItemClickListener处理
 */
public class HotKeywordAdapter extends BaseAdapter {

    List<String> mKeywordList;

    private LayoutInflater inflater;

    public HotKeywordAdapter(Context context, List<String> keywordList) {
        // The caller's list is held by reference, so changes to it show up after
        // notifyDataSetChanged.
        mKeywordList = keywordList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mKeywordList.size();
    }

    @Override
    public Object getItem(int position) {
        return mKeywordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused and a new one is inflated only when none is offered. The text
        // is set on every call, so a recycled view never shows an old keyword.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_keyword, null);
        }
        ((TextView) convertView.findViewById(R.id.item_hot_keyword_tv)).setText(mKeywordList.get(position));
        return convertView;
    }
}
