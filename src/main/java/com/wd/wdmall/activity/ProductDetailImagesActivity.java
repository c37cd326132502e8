/*
 * Full-screen pager for product images: it reads a serialized "images" list and a starting
 * "position" from the intent, hands the list to AdsViewPagerLayout with a click listener that does
 * nothing, then moves to the starting image. The back button finishes the activity, and request is
 * empty because every input comes through the intent.
 */
package com.wd.wdmall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.wd.wdmall.R;
import com.wd.wdmall.model.ProductImage;
import com.wd.wdmall.view.viewpager.AdsViewPagerLayout;

import java.util.List;

public class ProductDetailImagesActivity extends BaseActivity {

    AdsViewPagerLayout mImagesVPL;
    ImageButton mBackBtn;
    List<ProductImage> mImageList;
    int mInitPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail_images);
        mImagesVPL = (AdsViewPagerLayout) findViewById(R.id.activity_product_detail_images_vpl);
        mBackBtn = (ImageButton) findViewById(R.id.product_detail_images_back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Unchecked cast: the extra must be a serialized List of ProductImage.
        mImageList = (List<ProductImage>) getIntent().getSerializableExtra("images");
        mInitPosition = getIntent().getIntExtra("position", 0);

        mImagesVPL.setViewPagerList(mImageList, mHandler, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }, null);
        // Without a "position" extra it starts at index 0.
        mImagesVPL.moveCursorTo(mInitPosition);
    }

    @Override
    public void request(boolean isRequestingData) {

    }

}
