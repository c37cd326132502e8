/*
 * Feeds a list view with the user's points history, one row per PointLog. Each row shows a label
 * for the kind of change, the signed amount and the balance after it. The log's numeric type code
 * picks both the label and whether the credit or the debit amount is shown. Rows are recycled
 * through a cached holder and take no click input.
 */
package com.wd.wdmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.model.PointLog;

import java.util.List;

public class PointLogAdapter extends BaseAdapter {
    /**
     * Held by reference; the caller's changes show after a refresh.
     */
    List<PointLog> mPointLogList;
    private LayoutInflater inflater;

    public PointLogAdapter(Context context, List<PointLog> pointLogList) {
        this.mPointLogList = pointLogList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mPointLogList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPointLogList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id belongs to the slot when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated and its three text views are cached in its tag; a recycled row
        // reuses the holder, so texts are written again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_point_log, null);
            holder = new ViewHolder();
            holder.mTypeTV = (TextView) convertView.findViewById(R.id.item_point_log_type_tv);
            holder.mAddReduceTV = (TextView) convertView.findViewById(R.id.item_point_log_add_reduce_tv);
            holder.mCurrentPointTV = (TextView) convertView.findViewById(R.id.item_point_log_current_point_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position % 2 == 0) {
        }

        // The amount sign comes from the code, not from the number: credits get a plus and debits
        // a minus.
        PointLog _point = mPointLogList.get(position);
        // Types 0 and 2 show the credit as a gain, and type 1 shows the debit as a loss. Type 3
        // shows the credit when the debit is zero, otherwise the debit. Any other code sets
        // neither text view, so a recycled row keeps its old texts.
        switch (_point.getType()) {
            case 0:
                holder.mTypeTV.setText("积分赠送");
                holder.mAddReduceTV.setText("+" + _point.getCredit());
                break;
            case 1:
                holder.mTypeTV.setText("积分兑换");
                holder.mAddReduceTV.setText("-" + _point.getDebit());
                break;
            case 2:
                holder.mTypeTV.setText("积分兑换撤销");
                holder.mAddReduceTV.setText("+" + _point.getCredit());
                break;
            case 3:
                holder.mTypeTV.setText("积分调整");
                // Example: a credit of 50 with a debit of 0 shows +50, while a debit of 20 shows
                // -20 whatever the credit.
                if (_point.getDebit() == 0) {
                    holder.mAddReduceTV.setText("+" + _point.getCredit());
                } else {
                    holder.mAddReduceTV.setText("-" + _point.getDebit());
                }
                break;
        }

        // Set for every type. The empty-string prefix makes a String, so setText never treats the
        // number as a resource id.
        holder.mCurrentPointTV.setText("" + _point.getBalance());

        return convertView;
    }

    static class ViewHolder {
        TextView mTypeTV;
        TextView mAddReduceTV;
        TextView mCurrentPointTV;
    }
}
