/*
 * Builds an ad ViewPager from a list whose items are either URL strings or objects exposing a
 * picture URI. Each image loads asynchronously through xUtils, and each page is tagged with its
 * source item for the click listener. Callers first call setViewPagerList, which stores the list
 * and the Handler, inflates one page per item, installs the adapter and starts auto-scrolling. The
 * scroll Runnable then reposts itself on that Handler every mTIME milliseconds and wraps from the
 * last page to the first.
 */
package com.wd.wdmall.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.wd.wdmall.R;
import com.wd.wdmall.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 广告页
 */
public class AdsViewPager extends ViewPager {
    private Context mContext;
    private Handler mHandler;
    /**
     * Items must be String or ExposePicURIInterFace; any other type fails the cast when the pages
     * are built.
     */
    private List<?> mADsList = null;
    private List<View> mAdsViewList = null;

    private int mDefaultPic;
    private int mFailPic = R.drawable.default_product_image;

    private Runnable mViewPagerRunnable;// 滚动ViewPager的Runnable
    /**
     * Static, so a value from setViewPageCutTime applies to every instance from its next post
     * onward.
     */
    private static int mTIME = 3000;// 图片切换时间

    public AdsViewPager(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(
                R.layout.viewpager_ads, this, true);
    }

    public AdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(
                R.layout.viewpager_ads, this, true);
    }

    /**
     * Replaces any earlier page list with a fresh one, one inflated page per item in list order,
     * then installs a new adapter and restarts the auto-scroll timer.
     */
    private void initADsList(OnClickListener clickListener, ImageView.ScaleType scaleType) {
        int len = mADsList.size();
        LayoutInflater inflater = LayoutInflater.from(mContext);

        mAdsViewList = new ArrayList<>();
        View view;
        ImageView imageview;
        for (int i = 0; i < len; i++) {
            view = inflater.inflate(R.layout.item_viewpager_imageview, null);
            imageview = (ImageView) view.findViewById(R.id.imageview);

            if (mADsList.get(i) instanceof String) {
                loadADsPicture(imageview, (String) mADsList.get(i), scaleType);
            } else {
                loadADsPicture(imageview, ((ExposePicURIInterFace) mADsList.get(i)).getPictureUri(),
                        scaleType);
            }

            // The tag keeps the original item, so one shared click listener can tell which ad was
            // tapped through getTag.
            view.setTag(mADsList.get(i));
            view.setOnClickListener(clickListener);
            mAdsViewList.add(view);
        }

        this.setAdapter(new ViewPagerAdapter(mAdsViewList));
        this.getAdapter().notifyDataSetChanged();
        initRunnable();
    }

    private void loadADsPicture(ImageView imageView, String url,
                                ImageView.ScaleType scaleType) {
        this.getWidth();
        this.getHeight();
        imageView.setVisibility(View.VISIBLE);

        ImageOptions _imageOptions = new ImageOptions.Builder()
                .setImageScaleType(scaleType)
                .setLoadingDrawableId(mDefaultPic)
                .setFailureDrawableId(mFailPic)
                .build();

        // Loading is asynchronous; the default drawable (if set) shows while loading and the
        // failure drawable if the URL cannot be loaded.
        x.image().bind(imageView, url, _imageOptions);
    }

    /**
     * ViewPager自动滚动任务
     */
    public void initRunnable() {
        // The Runnable is created once and reused, so removeCallbacks can find and cancel the
        // pending post.
        if (mViewPagerRunnable == null) {
            mViewPagerRunnable = new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacks(mViewPagerRunnable);
                    // ViewPager 自动滚动到下一位置
                    int nowIndex = AdsViewPager.this.getCurrentItem();
                    int count = AdsViewPager.this.getAdapter().getCount();

                    // Wraps to the first page: with 3 pages, index 2 gives 3 >= 3, so the pager
                    // moves to 0.
                    if ((nowIndex + 1) >= count) {
                        AdsViewPager.this.setCurrentItem(0);
                    } else {
                        AdsViewPager.this.setCurrentItem(nowIndex + 1);
                    }

                    mHandler.postDelayed(mViewPagerRunnable, mTIME);
                }
            };
        }

        // Removing before posting keeps one pending tick, so each call restarts the full delay
        // instead of adding a second timer. mHandler must already be set by setViewPagerList.
        mHandler.removeCallbacks(mViewPagerRunnable);
        mHandler.postDelayed(mViewPagerRunnable, mTIME);
    }

    protected void setViewPageCutTime(int timeMillis) {
        mTIME = timeMillis;
    }

    protected void setViewPagerList(List<?> advList, Handler handler,
                                    OnClickListener clickListener,
                                    @Nullable ImageView.ScaleType scaleType) {
        mADsList = advList;
        mHandler = handler;
        // A null scale type falls back to FIT_CENTER.
        ImageView.ScaleType _scaleType = ImageView.ScaleType.FIT_CENTER;
        if (scaleType != null) {
            _scaleType = scaleType;
        }

        // An empty list builds no pages and starts no timer.
        if (mADsList.size() > 0) {
            initADsList(clickListener, _scaleType);
        }
    }

    protected List<View> getViewList() {
        return mAdsViewList;
    }

    protected void setViewPageDefaultPic(int defaultPic, int failPic) {
        mDefaultPic = defaultPic;
        mFailPic = failPic;
    }

}
