/*
 * Fills the consultation list on a product's detail page. Each row shows the asker's name, the
 * date part of the creation time, the question and the first reply. Rows are recycled through a
 * ViewHolder kept in the view tag, so the lookups happen once per inflated row.
 */
package com.wd.wdmall.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.ProductDetailActivity;
import com.wd.wdmall.model.ProductConsultation;

import java.util.List;

public class ConsultationListAdapter extends BaseAdapter {

  /**
   * Backing list, read directly by getCount, getItem and getView.
   */
  List<ProductConsultation> mConsultationList;

  /**
   * Owning detail activity, used as the inflater's context.
   */
  ProductDetailActivity mActivity;

  private LayoutInflater inflater;

  public ConsultationListAdapter(ProductDetailActivity activity, List<ProductConsultation> consultList) {
    mActivity = activity;
    mConsultationList = consultList;
    inflater = LayoutInflater.from(mActivity);
  }

  @Override
  public int getCount() {
    return mConsultationList.size();
  }

  @Override
  public Object getItem(int position) {
    return mConsultationList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_consultation_list, null);
      holder = new ViewHolder();
      holder.mMemberNameTV = (TextView) convertView.findViewById(R.id.item_consultation_list_member_name_tv);
      holder.mCreateTimeTV = (TextView) convertView.findViewById(R.id.item_consultation_list_create_time_tv);
      holder.mConsultTV = (TextView) convertView.findViewById(R.id.item_consultation_list_consult_tv);
      holder.mReplyTV = (TextView) convertView.findViewById(R.id.item_consultation_list_reply_tv);
      holder.mEditBtn = (Button) convertView.findViewById(R.id.item_consultation_list_edit_btn);
      holder.mDeleteBtn = (Button) convertView.findViewById(R.id.item_consultation_list_del_btn);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }


    ProductConsultation _consult = mConsultationList.get(position);
    // A member name that is empty or is the literal text "null" is shown as "匿名用户". getMemberName
    // must not return a null reference here, or equals throws.
    if (_consult.getMemberName().equals("null") || _consult.getMemberName().equals("")) {
      holder.mMemberNameTV.setText("匿名用户");
    } else {
      holder.mMemberNameTV.setText(_consult.getMemberName());
    }
    // Keeps the text before the first space, so "D T" shows "D"; a string with no space is shown
    // whole.
    holder.mCreateTimeTV.setText(_consult.getCreatedDate().split(" ")[0]);
    holder.mConsultTV.setText(_consult.getContent());

    // Only the first reply is shown; when there is none, "暂无回复" is shown instead.
    if (_consult.getList().size() > 0) {
      holder.mReplyTV.setText(_consult.getList().get(0).getContent());
    } else {
      holder.mReplyTV.setText("暂无回复");
    }

    return convertView;
  }

  static class ViewHolder {
    TextView mMemberNameTV;
    TextView mCreateTimeTV;
    TextView mConsultTV;
    TextView mReplyTV;
    Button mEditBtn;
    Button mDeleteBtn;
  }
}
