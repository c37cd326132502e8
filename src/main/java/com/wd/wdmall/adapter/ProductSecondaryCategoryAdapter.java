/*
 * Supplies one row per Category, each showing the category's name, and turns a tap on that name
 * into a launch of ProductListActivity for that category. Rows are inflated once and recycled
 * through a ViewHolder kept in the view tag. The click handler captures the Category of the row
 * being bound, which ties the listener to whatever the row currently shows.
 */
package com.wd.wdmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.ProductListActivity;
import com.wd.wdmall.application.WDApplication;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.Category;

import java.util.List;

public class ProductSecondaryCategoryAdapter extends BaseAdapter {

    Context mContext;
    List<Category> mCategoryList;

    private LayoutInflater inflater;

    public ProductSecondaryCategoryAdapter(Context context, List<Category> cateList) {
        mCategoryList = cateList;
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_secondary_category, null);
            holder = new ViewHolder();
            holder.mSecondaryCategoryTV = (TextView)convertView.findViewById(R.id.item_secondary_category_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final Category category = mCategoryList.get(position);
        holder.mSecondaryCategoryTV.setText(category.getName());
        // The listener is replaced on every bind, so a recycled row never opens the category it
        // displayed before.
        holder.mSecondaryCategoryTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is addressed using the activity that WDApplication reports as
                // current, but it is started through the adapter's own context.
                Intent intent = new Intent(((WDApplication)mContext.getApplicationContext()).getCurrentActivity(),
                        ProductListActivity.class);

                // The extras ask the product list for a category listing: the category id, an
                // empty keyword and the whole Category object, which putExtra accepts only when it
                // is Serializable or Parcelable.
                intent.putExtra("requestType", Constants.REQUEST_PRODUCT_LIST_CATEGORY);
                intent.putExtra("productCategoryId", category.getId());
                intent.putExtra("keyword", "");
                intent.putExtra("category", category);

                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView mSecondaryCategoryTV;
    }
}
