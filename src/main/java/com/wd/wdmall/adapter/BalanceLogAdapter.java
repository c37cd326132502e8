/*
 * Turns a list of balance log entries into ListView rows that show a type label, a signed amount
 * and the balance after the entry. getView reuses recycled rows through a ViewHolder kept in the
 * view tag, so the three TextViews are looked up only once per inflated row. The entry's type code
 * picks the label, and it picks whether the credit or the debit is shown and with which sign.
 */
package com.wd.wdmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.model.BalanceLog;

import java.util.List;

public class BalanceLogAdapter extends BaseAdapter {

  /**
   * Backing list, read directly by getCount, getItem and getView, so any change to it needs
   * notifyDataSetChanged before the rows reflect it.
   */
  List<BalanceLog> mBalanceLogList;

  private LayoutInflater inflater;

  public BalanceLogAdapter(Context context, List<BalanceLog> balanceLogList) {
    mBalanceLogList = balanceLogList;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return mBalanceLogList.size();
  }

  @Override
  public Object getItem(int position) {
    return mBalanceLogList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so an id follows the slot and not the entry when the list
    // changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_balance_log, null);
      holder = new ViewHolder();
      holder.mTypeTV = (TextView) convertView.findViewById(R.id.item_balance_log_type_tv);
      holder.mAddReduceTV = (TextView) convertView.findViewById(R.id.item_balance_log_add_reduce_tv);
      holder.mCurrentPointTV = (TextView) convertView.findViewById(R.id.item_balance_log_current_point_tv);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    if (position % 2 == 0) {
    }

    BalanceLog _balance = mBalanceLogList.get(position);
    // Types 0 and 3 show the credit with "+", and type 2 shows the debit with "-". Type 1 shows
    // whichever side is set: a debit of 0 means a credit, so credit 50 with debit 0 gives "+50",
    // while debit 20 gives "-20".
    switch (_balance.getType()) {
      case 0:
        holder.mTypeTV.setText("预存款充值");
        holder.mAddReduceTV.setText("+" + _balance.getCredit());
        break;
      case 1:
        holder.mTypeTV.setText("预存款调整");
        if (_balance.getDebit() == 0) {
          holder.mAddReduceTV.setText("+" + _balance.getCredit());
        } else {
          holder.mAddReduceTV.setText("-" + _balance.getDebit());
        }
        break;
      case 2:
        holder.mTypeTV.setText("订单支付");
        holder.mAddReduceTV.setText("-" + _balance.getDebit());
        break;
      case 3:
        holder.mTypeTV.setText("订单退款");
        holder.mAddReduceTV.setText("+" + _balance.getCredit());
        break;
    }
    // Prefixing an empty string turns the value into text; setText given a bare int would treat it
    // as a string resource id.
    holder.mCurrentPointTV.setText("" + _balance.getBalance());

    return convertView;
  }

  /**
   * Holds the row's TextViews on the row itself through setTag, so findViewById runs only when a
   * row is first inflated.
   */
  static class ViewHolder {
    TextView mTypeTV;
    TextView mAddReduceTV;
    TextView mCurrentPointTV;
  }
}
