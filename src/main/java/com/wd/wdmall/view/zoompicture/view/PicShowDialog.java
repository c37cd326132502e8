/*
 * Shows a list of images full screen in a dialog, one ViewPager page per image, with a 1-based
 * "current/total" label. onCreate fills the pager through a PagerAdapter that creates an ImageView
 * for each position, loads its url with xUtils, and removes the view again when the pager discards
 * it. A page-change listener and one explicit first update keep the label in step with the visible
 * page, and tapping an image dismisses the dialog.
 */
package com.wd.wdmall.view.zoompicture.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd.wdmall.R;
import com.wd.wdmall.view.zoompicture.ImageInfo;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.List;

/**
 * 全屏浏览图片，左右滑动切换，点击关闭
 */
public class PicShowDialog extends Dialog {

    List<ImageInfo> mImageList;
    /**
     * Zero-based index of the image shown first, expected within 0 to size-1 of the list.
     */
    int mPosition;
    ViewPager mPicVP;
    TextView mIndexTV;

    public PicShowDialog(Context context, List<ImageInfo> imageList, int position) {
        super(context, R.style.pic_show_dialog_style);
        mImageList = imageList;
        mPosition = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pic_show);
        // Stretches the dialog window over the whole screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mPicVP = (ViewPager) findViewById(R.id.dialog_pic_show_vp);
        mIndexTV = (TextView) findViewById(R.id.dialog_pic_show_index_tv);
        mPicVP.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView _imageView = new ImageView(getContext());
                // A failed load shows the default product image, and FIT_CENTER keeps the whole
                // picture visible without cropping.
                x.image().bind(_imageView, mImageList.get(position).getUrl(), new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                        .setFailureDrawableId(R.drawable.default_product_image)
                        .build());
                _imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                container.addView(_imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return _imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPicVP.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third of five images shows "3/5".
                mIndexTV.setText((position + 1) + "/" + mImageList.size());
            }
        });
        mPicVP.setCurrentItem(mPosition);
        // Set directly because selecting the page already shown, such as position 0, does not call
        // onPageSelected.
        mIndexTV.setText((mPosition + 1) + "/" + mImageList.size());
    }
}
