/*
 * Lists the user's coupon codes, and each row shows the name, the code, the used date and the end
 * date. Rows are recycled through a ViewHolder kept in the view tag. Each row's check button
 * starts MainActivity from the owning CouponCodeListActivity, whichever coupon the row shows.
 */
package com.wd.wdmall.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.CouponCodeListActivity;
import com.wd.wdmall.activity.MainActivity;
import com.wd.wdmall.model.CouponCode;

import java.util.List;

public class CouponCodeListAdapter extends BaseAdapter {

  /**
   * Backing list, read directly by getCount, getItem and getView.
   */
  List<CouponCode> mCouponCodeList;

  /**
   * Owning activity, used as the inflater's context and to start MainActivity.
   */
  CouponCodeListActivity mActivity;

  private LayoutInflater inflater;

  public CouponCodeListAdapter(CouponCodeListActivity activity, List<CouponCode> couponCodeList) {
    mActivity = activity;
    mCouponCodeList = couponCodeList;
    inflater = LayoutInflater.from(mActivity);
  }

  @Override
  public int getCount() {
    return mCouponCodeList.size();
  }

  @Override
  public Object getItem(int position) {
    return mCouponCodeList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_coupon_code_list, null);

      holder = new ViewHolder();
      holder.mNameTV = (TextView) convertView.findViewById(R.id.item_coupon_code_list_name_tv);
      holder.mNoTV = (TextView) convertView.findViewById(R.id.item_coupon_code_no_tv);
      holder.mUsedDateTV = (TextView) convertView.findViewById(R.id.item_coupon_code_used_date_tv);
      holder.mEndDateTV = (TextView) convertView.findViewById(R.id.item_coupon_code_end_date_tv);
      holder.mCheckBtn = (Button) convertView.findViewById(R.id.item_coupon_code_check_btn);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    CouponCode _coupon = mCouponCodeList.get(position);

    holder.mNameTV.setText(_coupon.getName());
    holder.mNoTV.setText(_coupon.getCode());
    // Dates are shown exactly as the strings the model returns, without any formatting.
    holder.mUsedDateTV.setText(_coupon.getUsedDate());
    holder.mEndDateTV.setText(_coupon.getEndDate());

    // The listener is set again on every bind; it reads neither the position nor the coupon.
    holder.mCheckBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A plain intent to MainActivity with no extras or flags.
        Intent _intent = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(_intent);
      }
    });

    return convertView;
  }

  static class ViewHolder {
    TextView mNameTV;
    TextView mNoTV;
    TextView mUsedDateTV;
    TextView mEndDateTV;
    Button mCheckBtn;
  }
}
