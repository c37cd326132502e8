/*
 * Stand-in for the BadgeView library class the app imports (no artifact serves it). Written from
 * MemberActivity's calls only: new BadgeView(context, target), setText(...) and show(). The badge
 * is a small red TextView drawn over the top-right corner of its target; the target is moved into
 * a FrameLayout that takes the target's place and layout parameters in its parent.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
        setTextSize(10);
        setPadding(6, 0, 6, 0);
        setVisibility(View.GONE);

        // Unlike the viewbadger library, a TabWidget target gets no tab-specific handling here.
        ViewGroup _parent = (ViewGroup) target.getParent();
        int _index = _parent.indexOfChild(target);
        ViewGroup.LayoutParams _params = target.getLayoutParams();
        _parent.removeView(target);

        FrameLayout _container = new FrameLayout(context);
        _parent.addView(_container, _index, _params);
        _container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        _container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
