/*
 * Two checks for 11-digit numbers starting with 1. isMobileNumber also requires the second digit
 * to be 3 to 9, isCellPhone does not, and both return false for null.
 */
package com.zj.hlj.util;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneUtil {

	/**
	 * 11位、1开头的手机号（用于输入校验）
	 */
	public static boolean isMobileNumber(String mobile) {
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/**
	 * 文字是否是一个手机号（如用户名是手机号时需打码显示）
	 */
	public static boolean isCellPhone(String str) {
		return str != null && Pattern.matches("^1\\d{10}$", str);
	}
}
