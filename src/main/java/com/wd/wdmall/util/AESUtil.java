/*
 * Encrypts a string's UTF-8 bytes with the fixed key and returns single-line Base64.
 */
package com.wd.wdmall.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密：与服务器约定的密钥，AES/ECB/PKCS5Padding，结果为Base64
 */
public class AESUtil {

    private static final String KEY = "wdmall@A011000ky";

    public static String encrypt(String content) throws Exception {
        Cipher _cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are used directly, so their length must be 16, 24 or 32, or init
        // throws.
        _cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        return Base64.encodeToString(_cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
