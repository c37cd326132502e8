/*
 * Computes an HMAC with MD5 over UTF-8 text and keeps the 16-byte result in the instance until the
 * next hmac_Md5 call; stringify turns any byte array into lowercase hex.
 */
package com.welmebex.up.lib.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * HMAC-MD5 (RFC 2104)：hmac_Md5 计算后由 getDigest 取结果，stringify 转为小写十六进制串。
 */
public class Md5 {

	private byte[] digest;

	public Md5(String s) {
	}

	public void hmac_Md5(String src, String key) throws UnsupportedEncodingException {
		byte[] k = key == null ? new byte[0] : key.getBytes("UTF-8");
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		// Keys longer than the 64-byte MD5 block are hashed down to 16 bytes first; shorter keys
		// are zero-padded in the loop.
		if (k.length > 64) {
			k = md.digest(k);
		}
		byte[] ipad = new byte[64];
		byte[] opad = new byte[64];
		for (int i = 0; i < 64; i++) {
			byte b = i < k.length ? k[i] : 0;
			ipad[i] = (byte) (b ^ 0x36);
			opad[i] = (byte) (b ^ 0x5c);
		}
		md.update(ipad);
		// digest() resets md, so the outer pass over opad starts clean.
		byte[] inner = md.digest(src.getBytes("UTF-8"));
		md.update(opad);
		digest = md.digest(inner);
	}

	public byte[] getDigest() {
		return digest;
	}

	public static String stringify(byte[] digest) {
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Masking gives 0..255, so each byte becomes exactly two digits, e.g. -1 gives "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
