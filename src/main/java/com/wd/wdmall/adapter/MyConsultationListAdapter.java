/*
 * Lists the consultations the user has asked, and each row shows the product name, the creation
 * date and the product image. The image, the name and the check button all do the same thing: they
 * call checkProduct on the owning MyConsultationListActivity with the row's product id. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.wd.wdmall.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.MyConsultationListActivity;
import com.wd.wdmall.model.MyConsultation;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyConsultationListAdapter extends BaseAdapter {

  List<MyConsultation> mConsultationList;

  /**
   * Owning activity, used as the inflater's context and as the receiver of checkProduct calls.
   */
  MyConsultationListActivity mActivity;

  private LayoutInflater inflater;

  public MyConsultationListAdapter(MyConsultationListActivity activity, List<MyConsultation> consultationList) {
    mActivity = activity;
    mConsultationList = consultationList;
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
      convertView = inflater.inflate(R.layout.item_my_consultation_list, null);

      holder = new ViewHolder();
      holder.mNameTV = (TextView) convertView.findViewById(R.id.item_my_consultation_name_tv);
      holder.mCreateDateTV = (TextView) convertView.findViewById(R.id.item_my_consultation_list_createdate_tv);
      holder.mImageIV = (ImageView) convertView.findViewById(R.id.item_my_consultation_image_iv);
      holder.mCheckBtn = (Button) convertView.findViewById(R.id.item_my_consultation_check_btn);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Final so the three listeners below capture this row's consultation and not a later one.
    final MyConsultation _consultation = mConsultationList.get(position);

    holder.mNameTV.setText(_consultation.getProductName());
    holder.mCreateDateTV.setText(_consultation.getCreateDate());
    // xUtils binds the image into the view and shows the default product image if loading fails.
    x.image().bind(holder.mImageIV, _consultation.getProductImage(),
        new ImageOptions.Builder().setFailureDrawableId(R.drawable.default_product_image).build());

    // The same action is attached to three views, so a tap on the picture, on the name or on the
    // button opens the same product.
    holder.mImageIV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mActivity.checkProduct(_consultation.getProductId());
      }
    });
    holder.mNameTV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mActivity.checkProduct(_consultation.getProductId());
      }
    });
    holder.mCheckBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mActivity.checkProduct(_consultation.getProductId());
      }
    });

    return convertView;
  }

  static class ViewHolder {
    ImageView mImageIV;
    TextView mNameTV;
    TextView mCreateDateTV;
    Button mCheckBtn;
  }
}
