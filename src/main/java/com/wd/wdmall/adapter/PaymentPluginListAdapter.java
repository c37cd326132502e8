/*
 * Feeds a list view of payment options, one row per PaymentPlugin, showing each option's name and
 * logo. Unlike the other list adapters it keeps no activity and sets no click listeners, so
 * choosing a row is handled by whoever listens on the list view. Rows are recycled through a
 * cached holder, and the list is the caller's own object, read again on every call.
 */
package com.wd.wdmall.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.BaseActivity;
import com.wd.wdmall.model.PaymentPlugin;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PaymentPluginListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the caller's changes show after a refresh.
     */
    List<PaymentPlugin> mPaymentList;
    private LayoutInflater inflater;

    /**
     * The activity only builds the inflater and is not kept.
     */
    public PaymentPluginListAdapter(BaseActivity activity, List<PaymentPlugin> paymentList) {
        this.mPaymentList = paymentList;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mPaymentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPaymentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow slots when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Child views are looked up once per new row and cached in its tag; recycled rows reuse
        // them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_payment_plugin_list, null);
            holder = new ViewHolder();
            holder.mNameTV = (TextView) convertView.findViewById(R.id.item_payment_plugin_list_name_tv);
            holder.mLogoIV = (ImageView) convertView.findViewById(R.id.item_payment_plugin_list_logo_iv);
            holder.mSelectBtn = (ImageButton) convertView.findViewById(R.id.item_payment_plugin_list_select_ib);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PaymentPlugin _plugin = mPaymentList.get(position);
        holder.mNameTV.setText(_plugin.getName());

        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.default_product_image)
                .build();
        // Loads the logo asynchronously; a failed load shows the default product picture.
        x.image().bind(holder.mLogoIV, _plugin.getLogo(), imageOptions);

        return convertView;
    }

    static class ViewHolder {
        TextView mNameTV;
        ImageView mLogoIV;
        ImageButton mSelectBtn;
    }
}
