package com.wd.wdmall.util;

public class StringUtil {
    /**
     * 判断字符串长度是否达到最小长度
     * @param content
     * 字符串
     * @param minLength
     * 最小长度
     * @return true（长度达到最小长度），false（长度不足最小长度）
     */
    public static boolean checkMinLength(String content, int minLength) {
        // content must not be null. An empty string passes only when minLength is 0 or less.
        int _count =  content.length();
        return _count >=  minLength;
    }

}
