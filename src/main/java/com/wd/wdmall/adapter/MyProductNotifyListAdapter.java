/*
 * Feeds a list view with the user's back-in-stock notice requests, one row per MyProductNotify.
 * Each row shows product name, serial, picture and the email the notice was registered with.
 * Tapping the picture or the name opens the product through the activity's checkProduct. Delete
 * asks for confirmation in a dialog before calling deleteNotify with the notice's own id. Rows are
 * recycled through a cached holder, and the list is the activity's own object, read again on every
 * getCount and getView call.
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
import com.wd.wdmall.activity.MyProductNotifyListActivity;
import com.wd.wdmall.model.MyProductNotify;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyProductNotifyListAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the activity makes show once it refreshes the list view.
     */
    List<MyProductNotify> mNotifyList;
    /**
     * Receives the open and delete actions, and is the context for the inflater and the dialog.
     */
    MyProductNotifyListActivity mActivity;
    private LayoutInflater inflater;

    public MyProductNotifyListAdapter(MyProductNotifyListActivity activity, List<MyProductNotify> notifyList) {
        this.mActivity = activity;
        this.mNotifyList = notifyList;
        this.inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return mNotifyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNotifyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow slots rather than notices when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated once and its child views are cached in its tag; a recycled row
        // reuses that holder, so each view is set again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_product_notify_list, null);
            holder = new ViewHolder();
            holder.mNameTV = (TextView) convertView.findViewById(R.id.item_my_product_notify_name_tv);
            holder.mSnTV = (TextView) convertView.findViewById(R.id.item_my_product_notify_list_sn_tv);
            holder.mImageIV = (ImageView) convertView.findViewById(R.id.item_my_product_notify_image_iv);
            holder.mEmailTV = (TextView) convertView.findViewById(R.id.item_my_product_notify_email_tv);
            holder.mDeleteBtn = (Button) convertView.findViewById(R.id.item_my_product_notify_del_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the listeners can capture it; they are replaced on each bind, so a recycled row
        // acts on the notice it now shows.
        final MyProductNotify _notify = mNotifyList.get(position);
        holder.mNameTV.setText(_notify.getProductName());
        holder.mSnTV.setText(_notify.getProductSn());

        // The image URL may arrive as the literal text "null" or empty, and both skip loading. A
        // null value would throw here. When skipped, the row shows the default picture rather than
        // the previous image of a recycled row.
        if (!_notify.getProductImage().equalsIgnoreCase("null") && !_notify.getProductImage().equals("")) {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setFailureDrawableId(R.drawable.default_product_image)
                    .build();
            x.image().bind(holder.mImageIV, _notify.getProductImage(), imageOptions);
        } else {
            holder.mImageIV.setImageResource(R.drawable.default_product_image);
        }

        // String concatenation turns the email into text after a fixed label, so a null email
        // prints as the word null.
        holder.mEmailTV.setText("登记e-mail：" + _notify.getEmail());

        holder.mImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.checkProduct(_notify.getProductId());
            }
        });

        holder.mNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.checkProduct(_notify.getProductId());
            }
        });

        holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only from the positive button; the negative one only cancels the
                // dialog.
                new AlertDialog.Builder(mActivity).setMessage("您确定要删除此到货通知吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes the notice id; the product id is used only for opening
                                // the product.
                                mActivity.deleteNotify(_notify.getId());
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
        TextView mEmailTV;
        Button mDeleteBtn;
    }
}
