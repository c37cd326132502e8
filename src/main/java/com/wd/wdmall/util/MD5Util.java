/*
 * Hashes the UTF-8 bytes of a string; checked exceptions come back wrapped in RuntimeException.
 */
package com.wd.wdmall.util;

import java.security.MessageDigest;

/**
 * MD5摘要，结果为32位小写十六进制
 */
public class MD5Util {

    public static String encrypt(String content) {
        try {
            byte[] _digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder _sb = new StringBuilder();
            for (byte _b : _digest) {
                // Masking and %02x keep leading zeros, so byte 10 becomes "0a" and byte -1 becomes
                // "ff".
                _sb.append(String.format("%02x", _b & 0xff));
            }
            return _sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
