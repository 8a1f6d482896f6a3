/*
 * Converts a string to lowercase toneless pinyin one character at a time, for sorting and grouping
 * by letter.
 */
package com.zj.hlj.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、不带声调），用于按字母排序和分组；非汉字原样保留
 */
public class ToPinYin {

	public static String getPinYin(String src) throws BadHanyuPinyinOutputFormatCombination {
		// Null input yields an empty string rather than an exception.
		if (src == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : src.toCharArray()) {
			// Characters with several readings use only the first one. Characters with no reading,
			// such as letters, digits and punctuation, are appended unchanged, so "A张3" becomes
			// "Azhang3".
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
