/*
 * Feeds a list view with the user's product reviews, one row per MyReview. Each row shows product
 * name, creation date, picture and score. Every tappable part opens the reviewed product through
 * the activity's checkProduct: the picture, the name and the check button. Rows are recycled
 * through a cached holder, and the list is the activity's own object, read again on each getCount
 * and getView call.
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
import com.wd.wdmall.activity.MyReviewListActivity;
import com.wd.wdmall.model.MyReview;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyReviewListAdapter extends BaseAdapter {
    /**
     * Held by reference; the activity's edits appear after it refreshes the list view.
     */
    List<MyReview> mReviewList;
    /**
     * Target of all three tap actions and the context for the inflater.
     */
    MyReviewListActivity mActivity;
    private LayoutInflater inflater;

    public MyReviewListAdapter(MyReviewListActivity activity, List<MyReview> reviewList) {
        this.mActivity = activity;
        this.mReviewList = reviewList;
        this.inflater = LayoutInflater.from(mActivity);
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
        // Uses the position as the id, so an id stays with the slot, not with the review, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates and caches child views only for a new row; a recycled row brings back its
        // holder, and every view is set again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_review_list, null);
            holder = new ViewHolder();
            holder.mNameTV = (TextView) convertView.findViewById(R.id.item_my_review_name_tv);
            holder.mCreateDateTV = (TextView) convertView.findViewById(R.id.item_my_review_list_createdate_tv);
            holder.mImageIV = (ImageView) convertView.findViewById(R.id.item_my_review_image_iv);
            holder.mScoreTV = (TextView) convertView.findViewById(R.id.item_my_review_score_tv);
            holder.mCheckBtn = (Button) convertView.findViewById(R.id.item_my_review_check_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the three listeners can capture it; they are replaced on each bind, so recycled
        // rows open the product shown now.
        final MyReview _review = mReviewList.get(position);
        holder.mNameTV.setText(_review.getProductName());
        holder.mCreateDateTV.setText(_review.getCreateDate());

        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.default_product_image)
                .build();
        // Loads the picture asynchronously; a failed load shows the default product picture.
        x.image().bind(holder.mImageIV, _review.getProductImage(), imageOptions);

        // Concatenation after the label turns the score into text, whatever its type.
        holder.mScoreTV.setText("评分：" + _review.getScore());

        holder.mImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.checkProduct(_review.getProductId());
            }
        });

        holder.mNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.checkProduct(_review.getProductId());
            }
        });

        // Does the same as tapping the picture or the name.
        holder.mCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.checkProduct(_review.getProductId());
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView mNameTV;
        TextView mCreateDateTV;
        ImageView mImageIV;
        TextView mScoreTV;
        Button mCheckBtn;
    }
}
