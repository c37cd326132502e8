/*
 * Static helpers for order handling: digest strings built with the Md5 class, order numbers,
 * masked or grouped card, name, ID and phone text, picker items for expiry years, months, ID types
 * and gender, card-type codes chosen from the card number or issuer name, and parsing of a
 * pipe-separated rule string into SignData. The one-argument getMD5Str reads the shared
 * Constant.md5Key, so that key must be set before it runs. No method keeps state between calls.
 */
package com.welmebex.up.lib.utils;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.welmebex.up.lib.vo.SignData;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyUtils {

	private static final String TAG = KeyUtils.class.getName().toUpperCase();

    public static String getRSAEncrypt(Context context, String src) {
        String pwd = "";
        return pwd;
    }
    /**md5加密*/
	public static String getMD5Str(String src, String key) {
		// Hashes src with key through Md5.hmac_Md5 and formats the digest with Md5.stringify; on
		// IOException the trace is printed and a null digest is passed to stringify.
		Md5 md5 = new Md5("");
		byte[] digest = null;
		try {
			md5.hmac_Md5(src, key);
			digest = md5.getDigest();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Md5.stringify(digest);
	}
	/**md5加密*/
	public static String getMD5Str(String src) {
		// Like the two-argument form, but keyed with Constant.md5Key, and it logs src under TAG
		// first.
		Md5 md5 = new Md5("");
		byte[] digest = null;
		try {
			md5.hmac_Md5(src, Constant.md5Key);
			Logger.i(TAG, "v_mac ---->" + src);
			digest = md5.getDigest();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Md5.stringify(digest);
	}
	public static boolean getMd5ReStr(String sourceStr, String signStr) {
		boolean flag = false;
		return flag;
	}
	/**生成订单号*/
	public static String createOrderID(String mid) {
		// Joins date, merchant id and time with hyphens as yyyyMMdd-mid-HHmmssSSS; both parts
		// format the same Date, so they describe one instant.
		Date date = new Date();
		String ymd = getDateStringByPattern(date, "yyyyMMdd");
		SimpleDateFormat format = new SimpleDateFormat("HHmmssSSS");// 秒
		StringBuilder sb = new StringBuilder();
		sb.append(ymd.toString());
		sb.append("-");
		sb.append(mid);
		sb.append("-");
		sb.append(format.format(date));
		return sb.toString();
	}
	/**获取当前日期格式字符串*/
	private static String getDateStringByPattern(Date date, String pattern) {
		String result = "";
		if (date == null) {
			return result;
		}
		SimpleDateFormat sf = new SimpleDateFormat(pattern);
		return sf.format(date);
	}
	public static String getYMD() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		return dateFormat.format(new Date());
	}
	/**
	 * Appends a space after each fourth character; the lengths 4, 9, 14, 19 and 24 already count
	 * the earlier spaces, so "1234567" becomes "1234 567". Null or empty input returns null.
	 */
	public static String getCardnoFormat(String cardNo) {
		String s = null;
		if (cardNo != null && !"".equals(cardNo)) {
			StringBuffer cardStyle = new StringBuffer();
			char[] cs = cardNo.toCharArray();
			for (int i = 0; i < cs.length; i++) {
				cardStyle.append(cs[i]);
				if (cardStyle.length() == 4 || cardStyle.length() == 9
						|| cardStyle.length() == 14
						|| cardStyle.length() == 19
						|| cardStyle.length() == 24) {
					cardStyle.append(" ");
				}
			}
			s = cardStyle.toString();
		}
		return s;
	}
	/**获取验证信用卡后4位数字*/
	public static String getCardNoMask(String str) {
		// Turns every character except the last four into *, with a space opening each group of
		// four stars, so 1234567890123456 gives " **** **** ****3456"; four characters or fewer
		// give an empty string.
		String rs = "";
		if (TextUtils.isEmpty(str)) {
			return rs;
		} else {
			str = str.trim().replaceAll(" ", "");// 去掉前后空格，再去掉中间空格
			if (str.length() > 4) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < str.length() - 4; i++) {
					if (i % 4 == 0) {
						sb.append(" ");
					}
					sb.append("*");
				}
				String s = sb.toString()+ str.substring(str.length() - 4, str.length());
				return s;
			} else {
				return rs;
			}
		}
	}
	/** 获取姓名*/
	public static String getNameMask(String str) {
		String rs = "";
		if (TextUtils.isEmpty(str)) {
			return rs;
		} else {
			str = str.trim().replaceAll(" ", "");// 去掉前后空格，再去掉中间空格
			StringBuffer sb = new StringBuffer();
			sb.append("*");
			String s = sb.toString()+ str.substring(1, str.length());
			return s;
		}
	}
	/**获取身份证号码*/
	public static String getNumberMask(String str) {
		// Keeps the first six and last four characters with exactly eight * between them, whatever
		// the length; input shorter than six characters throws StringIndexOutOfBoundsException.
		String rs = "";
		if (TextUtils.isEmpty(str)) {
			return rs;
		} else {
			str = str.trim().replaceAll(" ", "");// 去掉前后空格，再去掉中间空格
			StringBuffer sb = new StringBuffer();
			sb.append(str.subSequence(0, 6));
			for (int i = 0; i < 8; i++) {
				sb.append("*");
			}
			String s = sb.toString()+ str.substring(str.length() - 4, str.length());
			return s;
		}
	}
	/**获取电话号码*/
	public static String getPhoneMask(String str) {
		// Keeps the first three and last four characters around four *, so 13812345678 becomes
		// 138****5678.
		String rs = "";
		if (TextUtils.isEmpty(str)) {
			return rs;
		} else {
			str = str.trim().replaceAll(" ", "");// 去掉前后空格，再去掉中间空格
			StringBuffer sb = new StringBuffer();
			sb.append(str.subSequence(0, 3));
			for (int i = 0; i < 4; i++) {
				sb.append("*");
			}
			String s = sb.toString()+ str.substring(str.length() - 4, str.length());
			return s;
		}
	}
	/**获取验证信用卡有效期限*/
	public static String[] getYY() {
		// Ten two-digit years starting at the current one, so a year ending in 24 gives 24 to 33;
		// values of 10 or less are prefixed with 0.
		Calendar calendar = Calendar.getInstance();
		int YY = calendar.get(Calendar.YEAR);
		YY = YY % 100; // 四位数转化成两位
		String[] yyItems = new String[10];
		for (int i = 0; i < 10; i++) {
			int a = YY + i;
			if (a > 10) {
				yyItems[i] = a + "";
			} else {
				yyItems[i] = "0" + a;
			}
		}
		return yyItems;
	}
	public static String[] getYY4() {
		Calendar calendar = Calendar.getInstance();
		int YY = calendar.get(Calendar.YEAR);
		String[] yyItems = new String[10];
		for (int i = 0; i < 10; i++) {
			int a = YY + i;
			String s = a + "";
			yyItems[i] = s;
		}
		return yyItems;
	}
	/**
	 * Indexes 0 to 8 hold one-digit months, so only they get a leading zero.
	 */
	public static String[] getMM() {
		String[] mmItems = new String[12];
		for (int i = 0; i < 12; i++) {
			if (i < 9) {
				mmItems[i] = "0" + (i + 1);
			} else {
				mmItems[i] = "" + (i + 1);
			}
		}
		return mmItems;
	}
	public static String[] getIDS() {
		String[] ids = { "身份证", "护照", "军人证", "台胞证", "港澳居民通行证" };
		return ids;
	}
	/**验证证件类型*/
	public static String getIdString(String id) {
		// Codes 01 to 05 map to the labels in getIDS order, and any other code maps to null; a
		// null id throws inside the try, the exception is swallowed, and the first label comes
		// back.
		String s = "身份证";
		try {
			if (id.equals("01")) {
				s = "身份证";
			} else if (id.equals("02")) {
				s = "护照";
			} else if (id.equals("03")) {
				s = "军人证";
			} else if (id.equals("04")) {
				s = "台胞证";
			} else if (id.equals("05")) {
				s = "港澳居民通行证";
			} else {
				s = null;
			}
		} catch (Exception e) {
			// 证件类型为空时使用默认值
		}
		return s;
	}

	public static CharSequence[] getGender() {
		String[] strs = { "男", "女" };
		return strs;
	}
	/**
	 * Number patterns are tested before issuer names, so a Visa-shaped number gets its code
	 * whatever the issuer; issuer must be non-null once the number checks fail, and an empty
	 * string means nothing matched.
	 */
	public static String getCardPmod(final String cardno, final String issuer) {
		if (isVisa(cardno)) {
			return "17";
		} else if (isMaster(cardno)) {
			return "18";
		} else if (isAe(cardno)) {
			return "19";
		} else if (isJcb(cardno)) {
			return "20";
		} else if (isZH(issuer)) {
			return "1";
		} else if (isJH(issuer)) {
			return "130";
		} else if (isNH(issuer)) {
			return "139";
		} else if (isPA(issuer)) {
			return "190";
		} else {
			return "";
		}
	}
	private static boolean isPA(String issuer) {
		return issuer.contains("中国平安银行") || issuer.contains("平安银行");
	}
	private static boolean isNH(String issuer) {
		return issuer.contains("中国农业银行") || issuer.contains("农业银行")
				|| issuer.contains("农行");
	}
	private static boolean isJH(String issuer) {
		return issuer.contains("中国建设银行") || issuer.contains("建设银行")
				|| issuer.contains("建行");
	}
	private static boolean isZH(String issuer) {
		return issuer.contains("中国银行");
	}
	private static boolean isJcb(String cardno) {
		String jcbRegEx = "^(1800|2131)\\d{11}$|^3\\d{15}$";
		Pattern pattern = Pattern.compile(jcbRegEx);
		Matcher matcher = pattern.matcher(cardno);
		boolean flag = matcher.find();
		return flag;
	}
	private static boolean isMaster(String cardno) {
		String masterRegEx = "^5[1-5]\\d{14}$";
		Pattern pattern = Pattern.compile(masterRegEx);
		Matcher matcher = pattern.matcher(cardno);
		boolean flag = matcher.find();
		return flag;
	}
	private static boolean isAe(String cardno) {
		String aeRegEx = "^3[4-7]\\d{13}$";
		Pattern pattern = Pattern.compile(aeRegEx);
		Matcher matcher = pattern.matcher(cardno);
		boolean flag = matcher.find();
		return flag;
	}
	private static boolean isVisa(String cardno) {
		String visaRegEx = "^4\\d{15}$";
		Pattern pattern = Pattern.compile(visaRegEx);
		Matcher matcher = pattern.matcher(cardno);
		boolean flag = matcher.find();
		return flag;
	}
	//拼装 提交的风控参数前台格式要求:类型=规则id,规则id|类型=规则id,规则id|
	@SuppressWarnings("unused")
	/**拼装 提交的风控参数前台格式要求:类型=规则id,规则id|类型=规则id,规则id|*/
	public static SignData getSignData(String str) {
		// Splits on |, files each segment under the first tag it contains in the order KC, ZF, BV,
		// KT, and keeps the comma-separated ids after =; KT keeps only the first id, a segment
		// without = nulls that field, and a repeated tag overwrites the earlier one. E.g.
		// "KC=1,2|ZF=3|" gives kcs [1, 2] and zfs [3]; null or empty input returns null.
		SignData sd = new SignData();
		if (!TextUtils.isEmpty(str)) {
			String[] type_ids = str.split("\\|");
			for (int i = 0; i < type_ids.length; i++) {
				if (type_ids[i].contains("KC")) {
					try {
						sd.setKcs(type_ids[i].split("=")[1].split(","));
					} catch (Exception e) {
						sd.setKcs(null);
						e.printStackTrace();

					}
				} else if (type_ids[i].contains("ZF")) {
					try {
						sd.setZfs(type_ids[i].split("=")[1].split(","));
					} catch (Exception e) {
						sd.setZfs(null);
						e.printStackTrace();
					}
				}

				else if (type_ids[i].contains("BV")) {
					try {
						sd.setBvs(type_ids[i].split("=")[1].split(","));
					} catch (Exception e) {
						sd.setBvs(null);
						e.printStackTrace();
					}
				}

				else if (type_ids[i].contains("KT")) {
					try {
						sd.setKt(type_ids[i].split("=")[1].split(",")[0]);
					} catch (Exception e) {
						sd.setKt(null);
						e.printStackTrace();
					}

				}

			}
			SystemClock.sleep(100);
			return sd;
		} else {
			return null;
		}

	}
	public static String getDESEncrypt(String key, String src) {
		return "";
	}
	public static String getDESEncrypt(String key) {
		return "";
	}
}
