package com.welmebex.up.lib.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringUtils {
	public static String convertStreamToString(InputStream is) {
		/*
		 * To convert the InputStream to String we use the BufferedReader.readLine() method. We iterate
		 * until the BufferedReader return null which means there's no more data to read. Each line will
		 * appended to a StringBuilder and returned as String.
		 */
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Every line, including the last, gets a trailing "\n", so line endings become
				// "\n". The reader is never closed here, so the caller owns the stream.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return sb.toString();
	}
	/**获取币种*/
	public static String getMoneyTypeSigne(String type) {
		String moneyTypeSigne = null;
		try {
			if (type.equals("0")) {
				// 人民币
				moneyTypeSigne = "¥";
			} else if (type.equals("1")) {
				// 美元
				moneyTypeSigne = "$";
			} else if (type.equals("2")) {
				// 欧元
				moneyTypeSigne = "€";
			} else if (type.equals("3")) {
				// 英镑
				moneyTypeSigne = "£";
			} else if (type.equals("4")) {
				// 日元
				moneyTypeSigne = "¥";
			} else if (type.equals("5")) {
				// 韩币
				moneyTypeSigne = "₩";
			} else if (type.equals("6")) {
				// 披索
				moneyTypeSigne = "P";
			}
		} catch (Exception e) {
			moneyTypeSigne = "¥";
		}
		return moneyTypeSigne;
	}
}
