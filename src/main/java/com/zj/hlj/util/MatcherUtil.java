/*
 * Escapes regex metacharacters so literal text can be matched with Pattern.
 */
package com.zj.hlj.util;

/**
 * 正则辅助：把普通文字转成可直接用于 Pattern 的表达式
 */
public class MatcherUtil {
	private static final String REGEX_CHARS = "\\$()*+.[]?^{}|";

	/**
	 * 给正则特殊字符加转义，如表情 [微笑] -> \[微笑\]
	 */
	public static String formatRegexPattern(String str) {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			// Each listed character gets a backslash in front, so "a.b" becomes "a\.b"; the
			// backslash itself is in the list.
			if (REGEX_CHARS.indexOf(c) >= 0) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
