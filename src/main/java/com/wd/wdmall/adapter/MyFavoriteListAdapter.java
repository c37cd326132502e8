/*
 * Feeds a list view with the user's saved favourite products, one row per MyFavorite from the list
 * the activity hands in. Each row shows name, serial, picture and price. Tapping the picture or
 * the name calls the activity's checkProduct with the product id. The delete button asks for
 * confirmation and only then calls the activity's deleteFavorite. The adapter keeps the activity's
 * own list object and reads both the row count and each row from it on every call, so the activity
 * edits that list and then refreshes the list view.
 */
package com.wd.wdmall.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.MyFavoriteListActivity;
import com.wd.wdmall.model.MyFavorite;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyFavoriteListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount and getView read it on every call, so edits made by
     * the activity show after a refresh.
     */
    List<MyFavorite> mFavoriteList;
    /**
     * Receives the row actions, and serves as the context for the inflater and the confirmation
     * dialog.
     */
    MyFavoriteListActivity mActivity;
    private LayoutInflater inflater;

    public MyFavoriteListAdapter(MyFavoriteListActivity activity, List<MyFavorite> favoriteList) {
        this.mActivity = activity;
        this.mFavoriteList = favoriteList;
        this.inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return mFavoriteList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFavoriteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id belongs to the slot, not the item, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Rows are recycled: a new row is inflated once and its child views are looked up and
        // cached in its tag. A reused row hands back that cached holder, so every field below is
        // set again for the new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_favorite_list, null);
            holder = new ViewHolder();
            holder.mNameTV = (TextView) convertView.findViewById(R.id.item_my_favorite_name_tv);
            holder.mSnTV = (TextView) convertView.findViewById(R.id.item_my_favorite_list_sn_tv);
            holder.mImageIV = (ImageView) convertView.findViewById(R.id.item_my_favorite_image_iv);
            holder.mPriceTV = (TextView) convertView.findViewById(R.id.item_my_favorite_price_tv);
            holder.mDeleteBtn = (Button) convertView.findViewById(R.id.item_my_favorite_del_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the listeners below can capture this row's item. Each bind replaces the
        // listeners, so a recycled row never acts on its earlier item.
        final MyFavorite _favorite = mFavoriteList.get(position);
        holder.mNameTV.setText(_favorite.getProductName());
        holder.mSnTV.setText(_favorite.getProductSn());
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.default_product_image)
                .build();
        // Loads the picture asynchronously into the view; a failed load shows the default product
        // picture.
        x.image().bind(holder.mImageIV, _favorite.getProductImage(), imageOptions);
        holder.mPriceTV.setText("\uFFE5" + _favorite.getProductPrice());

        holder.mImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.checkProduct(_favorite.getProductId());
            }
        });

        holder.mNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.checkProduct(_favorite.getProductId());
            }
        });

        holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal runs only from the positive button; the negative one just cancels the
                // dialog. It passes the favourite's own id, not the product id.
                new AlertDialog.Builder(mActivity).setMessage("您确定要移除此收藏商品吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mActivity.deleteFavorite(_favorite.getId());
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }).show();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView mNameTV;
        TextView mSnTV;
        ImageView mImageIV;
        TextView mPriceTV;
        Button mDeleteBtn;
    }

}
