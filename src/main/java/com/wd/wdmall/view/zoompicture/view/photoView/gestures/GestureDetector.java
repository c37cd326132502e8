/*
 * Contract for touch handling that reports drags, flings and scaling to an OnGestureListener.
 */
package com.wd.wdmall.view.zoompicture.view.photoView.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);

}
