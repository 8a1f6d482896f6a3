/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex digits. It returns "" on any
 * exception, including a null input.
 */
package com.zj.hlj.util;

import java.security.MessageDigest;

/**
 * MD5 摘要，返回32位小写十六进制串
 */
public class MD5Util {

	public static String md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff makes the byte unsigned and %02x pads it, so -1 becomes "ff"
				// and 10 becomes "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
