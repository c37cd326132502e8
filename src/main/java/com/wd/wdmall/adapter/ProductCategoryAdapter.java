/*
 * Feeds a list of top-level product categories, each row showing the category name beside a grid
 * of its child categories. On every bind the grid gets a new ProductSecondaryCategoryAdapter and
 * is sized by hand to fit all children, and the name column gets the same height so both parts
 * line up. Tapping the name opens ProductListActivity filtered to that category. The intent is
 * built from the activity the application reports as current. Rows are recycled through a cached
 * holder.
 */
package com.wd.wdmall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.ProductListActivity;
import com.wd.wdmall.application.WDApplication;
import com.wd.wdmall.config.Constants;
import com.wd.wdmall.model.Category;

import java.util.List;

public class ProductCategoryAdapter extends BaseAdapter {
    /**
     * Held by reference; changes show after a refresh.
     */
    List<Category> mTopCategoryList;
    private LayoutInflater inflater;
    /**
     * Kept to start activities and to reach the application object.
     */
    Context mContext;

    public ProductCategoryAdapter(Context context, List<Category> topCategoryList) {
        this.mTopCategoryList = topCategoryList;
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mTopCategoryList.size();
    }

    @Override
    public Object getItem(int i) {
        return mTopCategoryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids follow slots when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A new row is inflated and its name view and grid are cached in its tag; a recycled row
        // reuses them, and both are rebound below.
        if (view == null) {
            view = inflater.inflate(R.layout.item_top_category, null);
            holder = new ViewHolder();
            holder.mTopCategoryTV = (TextView) view.findViewById(R.id.item_top_category_tv);
            holder.mSecondaryCategoryGV = (GridView) view.findViewById(R.id.item_top_category_gv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Final so the click listener can capture it. The listener is replaced on each bind, so a
        // recycled row opens the category it now shows.
        final Category _category = mTopCategoryList.get(i);
        holder.mTopCategoryTV.setText(_category.getName());
        holder.mTopCategoryTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the intent from the activity the application reports as current, but
                // starts it through the stored context.
                Activity _current = ((WDApplication)mContext.getApplicationContext()).getCurrentActivity();
                Intent _intent = new Intent(_current, ProductListActivity.class);
                // The extras ask ProductListActivity to list by category: the category id, an
                // empty keyword and the whole Category object. putExtra accepts that object only
                // because Category is Serializable or Parcelable.
                _intent.putExtra("requestType", Constants.REQUEST_PRODUCT_LIST_CATEGORY);
                _intent.putExtra("productCategoryId", _category.getId());
                _intent.putExtra("keyword", "");
                _intent.putExtra("category", _category);
                mContext.startActivity(_intent);
            }
        });

        // A new child adapter is made on every bind, so a recycled row shows this category's
        // children and the count below comes from them.
        holder.mSecondaryCategoryGV.setAdapter(new ProductSecondaryCategoryAdapter(mContext, _category.getChildList()));

        // 测量主GridView高度
        int _count = holder.mSecondaryCategoryGV.getCount();
        // A nested grid cannot scroll or size itself inside a list, so its height is set to rows
        // times one item's height. Example: 7 children give 7/3 = 2 rows, plus 1 for the
        // remainder, so 3 rows. With no children both go back to the layout's wrap_content, so a
        // recycled row does not keep its old height.
        if (_count >= 1) {
            // 每行3列
            int _height = _count / 3;
            if (_count % 3 > 0) {
                _height++;
            }
            // 获取子项的高度
            View listItem = holder.mSecondaryCategoryGV.getAdapter().getView(0, null, holder.mSecondaryCategoryGV);
            // Measures a freshly inflated first child with unspecified specs, since 0 means
            // UNSPECIFIED, so it gets its natural height. Every row of the grid is assumed to be
            // that tall.
            listItem.measure(0, 0);
            int _singleHeight = listItem.getMeasuredHeight();
            // 一行子项的高度 * 行数
            _height = _height * _singleHeight;

            // 设置主GridView高度
            ViewGroup.LayoutParams params = holder.mSecondaryCategoryGV.getLayoutParams();
            params.height = _height;
            holder.mSecondaryCategoryGV.setLayoutParams(params);

            // Gives the name column the grid's height so the two parts of the row line up.
            ViewGroup.LayoutParams params2 = holder.mTopCategoryTV.getLayoutParams();
            params2.height = _height;
            holder.mTopCategoryTV.setLayoutParams(params2);
        } else {
            holder.mSecondaryCategoryGV.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.mTopCategoryTV.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.mTopCategoryTV.requestLayout();
        }

        return view;
    }

    static class ViewHolder {
        TextView mTopCategoryTV;
        GridView mSecondaryCategoryGV;
    }
}
