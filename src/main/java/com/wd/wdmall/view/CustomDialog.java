/*
 * Builds a styled Android dialog from one fixed layout and fills in its title, icon, message or
 * custom content view, and up to three buttons, on demand. Each setter looks up its view in the
 * inflated layout, caching some of them, and makes the section it touches visible, so sections
 * that are never set keep whatever state the layout gives them. The Orientation chosen at
 * construction decides which of button1 and button3 acts as negative and which as neutral, while
 * button2 is always positive. All three button handlers share one dismiss flag: each runs the
 * caller's listener, then dismisses unless setDismissFalse has cleared the flag, and in that case
 * restores it for the next click.
 */
package com.wd.wdmall.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd.wdmall.R;

/**
 * 自定义对话框的样式
 *
 */

public class CustomDialog extends Dialog implements Window.Callback {

    private Button mNeutralButton;// 中立按钮
    /**
     * Stored in a field rather than captured, so the click wrapper calls whichever listener the
     * latest setNeutralButton call supplied.
     */
    private View.OnClickListener mNeutralClickListener;

    private Button mNegativeButton;// 负面按钮
    private View.OnClickListener mNegativeClickListener;

    private Button mPositiveButton;// 积极按钮
    private View.OnClickListener mPositiveClickListener;

    private TextView mTextViewInfo;//内容

    private RelativeLayout contentLayout;//内容布局

    private RelativeLayout mSetLine;

    private TextView mTextViewTitle;// 标题文本视图
    private ImageView mImageViewIcon;// 图标图片

    private View mLayoutTop;//标题布局
    private View mLayoutMiddle;//内容布局
    private View mLayoutBottom;//按钮布局

    public enum Orientation {
        LEFT, RIGHT
    }

    private View mDialogView;

    private RelativeLayout mMiddleView;
    /**
     * Child index inside dialog_infoview where setInfo(View) inserts a custom view, and where
     * setInfo(String) removes it again.
     */
    private final int MIDDLEVIEW = 1;

    private View mSeparatorTop;// 第1条分隔线
    private View mSeparatorBottom;// 第2条分隔线
    /**
     * Fixed in the constructor and read on every call to getNegativeButton and getNeutralButton,
     * so changing it later would move those buttons only for later setter calls.
     */
    Orientation mOrientation;

    /**
     * Returns null instead of throwing when the context is null, so callers must check the result.
     */
    public static CustomDialog createCustomDialog(Context context) {
        if (context == null)
            return null;
        else
            return new CustomDialog(context);
    }

    public CustomDialog(Context context) {
        // Defaults to RIGHT, which makes button1 the negative button and button3 the neutral one.
        this(context, Orientation.RIGHT);
    }

    public CustomDialog(Context context, Orientation orientation) {
        super(context, R.style.dialog_custom_style);
        // The layout must be set before the separator lookups below, because findViewById searches
        // only the current content view.
        setContentView(R.layout.dialog_custom);
        mOrientation = orientation;
        mSeparatorTop = findViewById(R.id.app_dialog_separator_top);
        mSeparatorBottom = findViewById(R.id.app_dialog_separator_bottom);
    }

    private void setButtonViewVisibility(boolean visibility) {
        // Looks up the layout once and caches it, so later show or hide calls reuse the same view.
        if (mLayoutBottom == null)
            mLayoutBottom = findViewById(R.id.dialog_bottomlayout);
        mLayoutBottom.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void setInfoViewVisibility(boolean visibility) {
        if (mLayoutMiddle == null)
            mLayoutMiddle = findViewById(R.id.dialog_infolayout);
        mLayoutMiddle.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void setTitleViewVisibility(boolean visibility) {
        if (mLayoutTop == null)
            mLayoutTop = findViewById(R.id.dialog_titlelayout);
        mLayoutTop.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the root dialog_view once the dialog is created, for setDialogPadding and the
        // focus handler.
        refreshDialogView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mDialogView != null) {
            setContentView(mDialogView);
        }
    }

    public void refreshDialogView() {
        mDialogView = findViewById(R.id.dialog_view);
    }

    /**
     * Pads the whole dialog root, whereas setPadding pads only the content layout.
     */
    public void setDialogPadding(int left, int top, int right, int bottom) {
        if (mDialogView == null)
            mDialogView = findViewById(R.id.dialog_view);
        mDialogView.setPadding(left, top, right, bottom);
    }

    public void setIcon(int resId) {
        setTitleViewVisibility(true);
        mImageViewIcon = (ImageView) findViewById(android.R.id.icon);
        mImageViewIcon.setVisibility(View.VISIBLE);
        mImageViewIcon.setImageResource(resId);
    }

    /**
     * 设置Dialog的内容
     * <li>setInfo和setView只能提供一种
     *
     * @param content
     */
    public void setInfo(String content) {
        setInfoViewVisibility(true);
        // A non-null mMiddleView means setInfo(View) already inserted a view at index 1, so that
        // view is removed before the text is shown.
        if (mMiddleView != null) {
            mMiddleView = (RelativeLayout) findViewById(R.id.dialog_infoview);
            mMiddleView.removeViewAt(MIDDLEVIEW);
        }
        mTextViewInfo = (TextView) findViewById(android.R.id.text1);
        mTextViewInfo.setVisibility(View.VISIBLE);
        mTextViewInfo.setText(content);
    }

    /**
     * 设置Dialog的内容
     * <li>setInfo和setView只能提供一种
     *
     * @param resId
     */
    public void setInfo(int resId) {
        setInfo(getContext().getString(resId));
    }

    /**
     * 设置Dialog的内容
     * <li>setInfo和setView只能提供一种
     *
     * @param view
     */
    public void setInfo(View view) {
        // Wraps the view to its own size and centres it horizontally. For example, a
        // 200-pixel-wide image sits in the middle of the content area instead of at its left edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setInfo(view, layoutParams);
    }

    /**
     * 设置Dialog的内容
     * <li>setInfo和setView只能提供一种
     *
     * @param view
     * @param layoutParams
     */
    public void setInfo(View view, RelativeLayout.LayoutParams layoutParams) {
        setInfoViewVisibility(true);
        // Later calls reuse the cached container, so each call inserts one more view at index 1
        // and pushes earlier ones to higher indexes.
        if (mMiddleView == null) {
            mMiddleView = (RelativeLayout) findViewById(R.id.dialog_infoview);
        }
        mMiddleView.addView(view, MIDDLEVIEW, layoutParams);
    }

    /**
     * 设置Dialog的Padding
     */
    public void setPadding(int left, int top, int right, int bottom) {
        // Uses the same field as setView, so padding set here applies to whatever setView later
        // places in that layout.
        if (contentLayout == null) {
            contentLayout = (RelativeLayout) findViewById(R.id.dialog_infolayout);
        }
        contentLayout.setPadding(left, top, right, bottom);
    }

    /**
     * 设置Dialog的标题
     *
     * @param title
     */
    public void setTitle(String title) {
        setTitleViewVisibility(true);
        mTextViewTitle = (TextView) findViewById(android.R.id.title);
        mTextViewTitle.setVisibility(View.VISIBLE);
        mTextViewTitle.setText(title);
    }

    /**
     * 设置Dialog的标题
     *
     * @param resId
     */
    @Override
    public void setTitle(int resId) {
        // Overrides Dialog's own title handling so the resource text goes to the custom title view
        // instead of the window title.
        setTitle(getContext().getString(resId));
    }

    public void setView(View view) {
        contentLayout = (RelativeLayout) findViewById(R.id.dialog_infolayout);
        contentLayout.setVisibility(View.VISIBLE);
        // Clears every child first, so repeated calls replace the content instead of stacking
        // views.
        contentLayout.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(view, layoutParams);
    }

    public void setViewLine(View view) {
        mSetLine = (RelativeLayout) findViewById(R.id.dialog_infolayout);
        mSetLine.setVisibility(View.VISIBLE);
        mSetLine.removeAllViews();
        // The size is fixed at 600 by 700 pixels, not density-independent units, so it looks
        // different on screens of different density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                600,
                700);
        mSetLine.addView(view, layoutParams);
    }

    /**
     * 设置dialog背景淡化透明度（0-1之间，0表示完全透明，1表示完全不透明）
     */
    public void setDim(float dim) {
        // Sets the dim amount and turns on dimming behind the dialog. The comment above gives the
        // meaning of the 0 to 1 range.
        getWindow().getAttributes().dimAmount = dim;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 积极按钮
     */
    protected View getPositiveButton() {
        // Always button2, whatever the Orientation.
        return findViewById(android.R.id.button2);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButtonViewVisibility(true);
        mPositiveButton = (Button) getPositiveButton();
        // A null text keeps the label that the layout defines.
        if (text != null)
            mPositiveButton.setText(text);
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveClickListener = listener;
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onClick(v);
                }
                // If setDismissFalse ran first, this click skips dismiss() and sets the flag back
                // to true, so a second click closes the dialog.
                if (mDismiss) {
                    dismiss();
                } else {
                    mDismiss = true;
                }
            }
        });
    }

    /**
     * 设置积极按钮
     *
     * @param textResId
     * @param listener
     */
    public void setPositiveButton(int textResId, View.OnClickListener listener) {
        setPositiveButton(getContext().getString(textResId), listener);
    }

    /**
     * 负面按钮
     */
    protected View getNegativeButton() {
        // With LEFT the negative button is button3, otherwise button1. getNeutralButton takes the
        // other one, so the two never share a button.
        return mOrientation == Orientation.LEFT ? findViewById(android.R.id.button3)
                : findViewById(android.R.id.button1);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButtonViewVisibility(true);
        mNegativeButton = (Button) getNegativeButton();
        if (text != null)
            mNegativeButton.setText(text);
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeClickListener = listener;
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeClickListener != null)
                    mNegativeClickListener.onClick(v);
                if (mDismiss) {
                    dismiss();
                } else {
                    mDismiss = true;
                }
            }
        });
    }

    /**
     * 设置负面按钮
     *
     * @param textResId
     * @param listener
     */
    public void setNegativeButton(int textResId, View.OnClickListener listener) {
        setNegativeButton(getContext().getString(textResId), listener);
    }

    public void setPositiveButtonColor(int color) {
        // Works only after setPositiveButton, because that is the only place where mPositiveButton
        // is assigned.
        mPositiveButton.setBackgroundColor(color);
    }

    /**
     * 中立按钮
     */
    protected View getNeutralButton() {
        // The button the negative button does not take: button1 with LEFT, else button3.
        return mOrientation == Orientation.LEFT ? findViewById(android.R.id.button1)
                : findViewById(android.R.id.button3);
    }

    public void setNeutralButton(String text, View.OnClickListener listener) {
        setButtonViewVisibility(true);//显示按钮布局视图
        mNeutralButton = (Button) getNeutralButton();
        if (text != null)
            mNeutralButton.setText(text);//显示按钮文本
        mNeutralButton.setVisibility(View.VISIBLE);//显示按钮视图
        mNeutralClickListener = listener;
        mNeutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNeutralClickListener != null) {
                    mNeutralClickListener.onClick(v);
                }
                if (mDismiss) {//取消按钮的默认操作
                    dismiss();
                } else {
                    mDismiss = true;
                }
            }
        });
    }

    /**
     * 设置中立按钮
     *
     * @param textResId
     * @param listener
     */
    public void setNeutralButton(int textResId, View.OnClickListener listener) {
        setNeutralButton(getContext().getString(textResId), listener);
    }

    /**
     * Shared by all three button handlers, so clearing it affects only the next click, whichever
     * button receives it.
     */
    boolean mDismiss = true;

    /**
     * 禁止点击事件的默认自动关闭功能
     */
    public void setDismissFalse() {
        // Affects only the next button click. The handler resets the flag to true afterwards, so
        // this must be called again before each click that should keep the dialog open.
        mDismiss = false;
    }

    /**
     * Hides the whole title area, including the icon, until setTitle or setIcon makes it visible
     * again.
     */
    public void hideTitle(){
        setTitleViewVisibility(false);
    }
    /**
     * 显示2条分隔线
     */

    public void showSeparators() {
        // Both separators were looked up in the constructor, so this works at any time after
        // construction.
        mSeparatorTop.setVisibility(View.VISIBLE);
        mSeparatorBottom.setVisibility(View.VISIBLE);
    }

    public void setWindowDim(Float dim) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Writes the attributes back with setAttributes, so the change is applied to a window that
        // is already showing.
        params.dimAmount = dim;
        getWindow().setAttributes(params);
    }
}
