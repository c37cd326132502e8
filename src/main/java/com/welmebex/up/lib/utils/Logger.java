/*
 * Forwards info-level messages unchanged to Android's Log.
 */
package com.welmebex.up.lib.utils;

import android.util.Log;

/**
 * 日志输出。
 */
public class Logger {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
