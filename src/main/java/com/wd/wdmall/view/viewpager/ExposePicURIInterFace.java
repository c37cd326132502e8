/*
 * Lets non-string ad items supply the image URI that AdsViewPager loads.
 */
package com.wd.wdmall.view.viewpager;

/**
 * 暴露获取Pic的地址方法
 */
public interface ExposePicURIInterFace {
    String getPictureUri();
}
