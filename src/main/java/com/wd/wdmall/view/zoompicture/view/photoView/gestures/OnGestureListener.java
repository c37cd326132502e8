/*
 * Callbacks that a GestureDetector uses to report drag deltas, fling velocities and scale factors
 * with focus points.
 */
package com.wd.wdmall.view.zoompicture.view.photoView.gestures;

public interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX,
                        float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);

}
