/*
 * Measures a GridView at the full height of its content.
 */
package com.wd.wdmall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动、按内容撑开高度的GridView（可放在其它滚动布局中）
 */
public class WDGridView extends GridView {

    public WDGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the size in its low 30 bits, so shifting by 2 gives the largest
        // allowed AT_MOST size, and every row gets measured.
        int _expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, _expandSpec);
    }
}
