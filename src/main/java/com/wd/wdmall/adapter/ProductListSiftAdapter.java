/*
 * Supplies one row per Category for a list, showing only each category's name in a single text
 * view. Each row view is inflated once, its text view is cached in a ViewHolder stored as the
 * view's tag, and the row is reused when the list recycles it, so each bind only resets the text.
 * The adapter reads the list it was given directly, so its count and rows follow whatever that
 * list holds when the host calls getCount or getView.
 */
package com.wd.wdmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.model.Category;

import java.util.List;

public class ProductListSiftAdapter extends BaseAdapter {

    Context mContext;
    List<Category> mSiftList;

    private LayoutInflater inflater;

    public ProductListSiftAdapter(Context context,
                                  List<Category> siftList){
        mSiftList = siftList;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mSiftList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSiftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so once the list changes an id names a slot rather
        // than a particular category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_popupwindow_product_list_sift, null);
            holder = new ViewHolder();
            holder.mNameTV = (TextView)convertView.findViewById(R.id.item_popupwindow_product_list_sift_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        String name = mSiftList.get(position).getName();
        holder.mNameTV.setText(name);

        return convertView;
    }

    static class ViewHolder{
        TextView mNameTV;
        LinearLayout mLayout;
    }
}
