/*
 * Shows one selectable cell per Sku, labelled with the Sku's first specification value and given
 * one of two backgrounds depending on whether the Sku is selected. Rows are inflated once and
 * recycled through a ViewHolder holding the label and its enclosing layout. Selection is read from
 * each Sku on every bind, so a change to it shows only once the list redraws the row, for example
 * after notifyDataSetChanged.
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
import com.wd.wdmall.model.ProductSpecificationValue;
import com.wd.wdmall.model.Sku;

import java.util.List;

public class SkuSpecificationAdapter extends BaseAdapter {

    Context mContext;
    List<Sku> mSkuList;

    private LayoutInflater inflater;

    public SkuSpecificationAdapter(Context context,
                                  List<Sku> skuList){
        mSkuList = skuList;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mSkuList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSkuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_popupwindow_specifiction, null);
            holder = new ViewHolder();
            holder.mNameTV = (TextView)convertView.findViewById(R.id.item_popupwindow_specifiction_tv);
            holder.mLayout = (LinearLayout)convertView.findViewById(R.id.item_popupwindow_specifiction_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        Sku sku = mSkuList.get(position);
        // A Sku with no specification values gets an empty label and its own background, so a
        // recycled view does not show the previous Sku's text or selection.
        if (sku.getSpecificationValues().size() > 0) {
            // Only the first specification value labels the cell; any further values of the Sku
            // are not shown.
            ProductSpecificationValue value = sku.getSpecificationValues().get(0);

            holder.mNameTV.setText(value.getValue());
            // shape2 marks a selected Sku and shape1 an unselected one; both branches set the
            // background, so a recycled cell never keeps the previous Sku's state.
            if (sku.isSelected()){
                holder.mLayout.setBackgroundResource(R.drawable.shape2);
            }else{
                holder.mLayout.setBackgroundResource(R.drawable.shape1);
            }

        } else {
            holder.mNameTV.setText("");
            holder.mLayout.setBackgroundResource(sku.isSelected() ? R.drawable.shape2 : R.drawable.shape1);
        }

        return convertView;
    }

    static class ViewHolder{
        TextView mNameTV;
        LinearLayout mLayout;
    }
}
