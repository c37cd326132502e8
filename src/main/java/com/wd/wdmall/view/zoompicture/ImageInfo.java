package com.wd.wdmall.view.zoompicture;

/**
 * 大图浏览的一张图片：地址和宽高
 */
public class ImageInfo {

    /**
     * width and height are stored, but only url has a getter.
     */
    String url;
    int width;
    int height;

    public ImageInfo(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }
}
