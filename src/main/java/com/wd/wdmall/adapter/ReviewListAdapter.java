/*
 * Shows a ProductDetailActivity's product reviews, one row each with the reviewer's name, date,
 * score and text. Rows are inflated once and recycled through a ViewHolder stored as the view tag.
 * All four text views are reset on every bind, so no recycled row keeps values from the review it
 * showed before.
 */
package com.wd.wdmall.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.activity.ProductDetailActivity;
import com.wd.wdmall.model.ProductReview;

import java.util.List;

public class ReviewListAdapter extends BaseAdapter {

    List<ProductReview> mReviewList;

    private LayoutInflater inflater;
    ProductDetailActivity mActivity;

    public ReviewListAdapter(ProductDetailActivity activity, List<ProductReview> data){
        mActivity = activity;
        mReviewList = data;
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return mReviewList.size();
    }

    @Override
    public Object getItem(int position) {
        return mReviewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_reviews_list,null);
            holder =new ViewHolder();

            holder.mNameTV = (TextView)convertView.findViewById(R.id.item_review_list_member_name_tv);
            holder.mDateTV = (TextView)convertView.findViewById(R.id.item_review_list_date_tv);
            holder.mScoreTV = (TextView)convertView.findViewById(R.id.item_review_list_score_tv);
            holder.mContentTV = (TextView)convertView.findViewById(R.id.item_review_list_content_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        ProductReview review = mReviewList.get(position);
        // A member name equal to the literal text "null" is shown as 匿名用户 (anonymous user)
        // instead.
        if (review.getMemberName().equals("null")) {
            holder.mNameTV.setText("匿名用户");
        }else{
            holder.mNameTV.setText(review.getMemberName());
        }

        // Concatenating with an empty string passes setText the text form of the date and score
        // whatever their types; for a numeric value this also avoids the int overload of setText,
        // which reads its argument as a string resource id.
        holder.mDateTV.setText("" + review.getCreateDate());
        holder.mScoreTV.setText("" + review.getScore());
        holder.mContentTV.setText(review.getContent());

        return convertView;
    }

    static class ViewHolder{
        TextView mNameTV;
        TextView mDateTV;
        TextView mScoreTV;
        TextView mContentTV;
    }
}
