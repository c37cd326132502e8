/*
 * Wraps an AdsViewPager with a row of indicator dots and one sliding cursor dot that follows the
 * selected page. A page-change listener slides the cursor one dot width per page and restarts the
 * pager's auto-scroll timer, and a pre-draw listener keeps that width current. Callers pass the ad
 * list through setViewPagerList, which forwards it with the Handler to the pager and rebuilds one
 * dot per item. In the optional loop mode, a drag past either end jumps to the opposite end.
 */
package com.wd.wdmall.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wd.wdmall.R;

import java.util.List;

public class AdsViewPagerLayout extends LinearLayout {
    private Context mContext;
    private Handler mHandler;
    private AdsViewPager mAdsViewPager;
    private LinearLayout mDotsLinearLayout;
    private ImageView mCurDot;
    private int mOffset;// 指示点偏移量

    private int mCurPos = 0;
    private List<?> mADsList = null;

    /**
     * These static fields are shared by all instances, and each constructor resets them to 300 ms
     * and non-looping.
     */
    private static int mDotsDurationTime = 300;// 指示点渐变时间
    private static boolean mViewPagerSwitchMode = false;// 图片切换模式，true为循环，false为不循环

    public AdsViewPagerLayout(Context context) {
        super(context);
        mContext = context;

        initView();
        initViewListener();
        initAdsViewPagerProperty(3000, 300, false);
    }

    public AdsViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initView();
        initViewListener();
        initAdsViewPagerProperty(3000, 300, false);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.viewpager_adslayout, this, true);

        mAdsViewPager = (AdsViewPager) view.findViewById(R.id.viewpager_ads);
        mDotsLinearLayout = (LinearLayout) view.findViewById(R.id.dots_ll);
        mCurDot = (ImageView) view.findViewById(R.id.cur_dot);
    }

    private void initViewListener() {
        mAdsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Becomes true once the pager starts settling after a drag, and false while the finger
            // is still dragging.
            boolean isScrolled = false;

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
                        isScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:// 界面切换
                        isScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:// 滑动结束
                        // isScrolled is false here only when idle follows dragging with no settle
                        // phase, such as an edge drag that moved no page.
                        isViewPagerCircle(isScrolled);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // This runs before mCurPos is updated, so the animation starts from the previous
                // page.
                moveCursorTo(position);
                mCurPos = position;
            }
        });

        mCurDot.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Refreshed on every pre-draw; returning true lets drawing continue.
                        mOffset = mCurDot.getWidth(); // 获取圆点宽度
                        return true;
                    }
                });
    }

    private void initDotsView() {
        // Cleared first so that a new list does not add its dots to the old ones.
        mDotsLinearLayout.removeAllViews();
        ImageView _dot = null;
        for (int i = 0; i < mADsList.size(); i++) {
            _dot = new ImageView(mContext);
            _dot.setImageResource(R.drawable.dot1_w);
            mDotsLinearLayout.addView(_dot);
        }
    }

    public void moveCursorTo(int position) {
        // 设置渐变动画
        TranslateAnimation anim = new TranslateAnimation(mOffset * mCurPos,
                mOffset * position, 0, 0);

        anim.setDuration(mDotsDurationTime); // 动画持续时间
        anim.setFillAfter(true);
        mCurDot.startAnimation(anim); // 动画开始

        // Any page change, manual or automatic, restarts the full auto-scroll delay.
        mAdsViewPager.initRunnable();
    }

    /**
     * 判断图片切换方式，true为循环，false为不循环
     */
    private void isViewPagerCircle(boolean isScrolled) {
        if (mViewPagerSwitchMode) {
            // In loop mode, an unsettled drag on the last page jumps to the first page, and one on
            // the first page jumps to the last.
            if (mAdsViewPager.getCurrentItem() == (mAdsViewPager.getAdapter().getCount() - 1)
                    && !isScrolled) {
                mAdsViewPager.setCurrentItem(0);
            } else if (mAdsViewPager.getCurrentItem() == 0 && !isScrolled) {
                mAdsViewPager.setCurrentItem(mAdsViewPager.getAdapter().getCount() - 1);
            }
        }
    }

    public void setViewPagerList(List<?> advList, Handler handler,
                                 OnClickListener clickListener,
                                 @Nullable ImageView.ScaleType scaleType) {
        // A null list is ignored, and an empty one leaves the pager and dots unchanged.
        if (advList != null) {
            mADsList = advList;
            mHandler = handler;

            if (mADsList.size() > 0) {
                mAdsViewPager.setViewPagerList(mADsList, mHandler, clickListener, scaleType);
                initDotsView();
            }
        }
    }

    /**
     * Sets the pager's switch interval and the static dot timing and loop flags shared by all
     * instances.
     */
    public void initAdsViewPagerProperty(int picTimeMillis, int dotsTimeMillis, boolean isCircle) {
        mAdsViewPager.setViewPageCutTime(picTimeMillis);
        mDotsDurationTime = dotsTimeMillis;
        mViewPagerSwitchMode = isCircle;
    }

    public List<View> getViewList() {
        return mAdsViewPager.getViewList();
    }

    public void setViewPagerDefaultPic(int defaultPic, int failPic) {
        this.mAdsViewPager.setViewPageDefaultPic(defaultPic, failPic);
    }

}
