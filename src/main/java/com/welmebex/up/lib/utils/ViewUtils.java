/*
 * Small UI helpers: one builds and shows a ProgressDialog, others show toasts, set colored error
 * text on a TextView or EditText, and close a dialog if it exists. showProgress returns the dialog
 * it shows, and dismissDia later closes that same instance.
 */
package com.welmebex.up.lib.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class ViewUtils {

	public static void log(String title, String content) {
	}

	/**
	 * 显示一个进度条
	 * 
	 * @param mainContext
	 * @param title
	 * @param message
	 * @return
	 */
	public static ProgressDialog showProgress(Context mainContext, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
		// The dialog is always made non-cancelable whatever cancelable says, so it stays up until
		// dismissDia or dismiss is called on the returned instance.
		ProgressDialog dialog = new ProgressDialog(mainContext);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	// Show toast infomation
	public static void getMyToast(Context mainContext, String msg, boolean b) {
		// A true flag picks LENGTH_LONG and false picks LENGTH_SHORT.
		Toast.makeText(mainContext, msg, b ? Toast.LENGTH_LONG: Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, String msg, boolean b) {
		Toast.makeText(context, msg, b ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void getMyToast(Context mainContext, String msg, int lengthShort) {
		Toast.makeText(mainContext, msg, lengthShort).show();
	}

	/**
	 * 获取文本错误信息
	 * 
	 * @param errTextView
	 * @param color
	 * @param errMsg
	 * @param errIcon
	 */
	public static void getTextViewErrorMsg(TextView errTextView, int color, String errMsg, Drawable errIcon) {
		// The color span covers the whole message; with no icon the one-argument setError is used,
		// so the widget's default error icon appears.
		SpannableStringBuilder builder = new SpannableStringBuilder(errMsg);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		builder.setSpan(colorSpan, 0, errMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (null == errIcon) {
			errTextView.setError(builder);
		} else {
			errTextView.setError(builder, errIcon);
		}
	}

	public static void getEditTextErrorMsg(EditText errEditText, int color, String errMsg, Drawable errIcon) {
		SpannableStringBuilder errorBuilder = new SpannableStringBuilder(errMsg);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		errorBuilder.setSpan(colorSpan, 0, errMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (null == errIcon) {
			errEditText.setError(errorBuilder);
		} else {
			errEditText.setError(errorBuilder, errIcon);
		}
	}

	public static void dismissDia(ProgressDialog progressDia) {
		// Null-safe, so it can be called even if showProgress never ran.
		if (progressDia != null) {
			progressDia.dismiss();
		}
	}
}
