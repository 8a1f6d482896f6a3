/*
 * Orders FriendBean objects by the upper-cased pinyin of their names, so a sorted friend list
 * groups alphabetically. ToPinYin does the conversion, and both arguments must be FriendBean or
 * the cast throws.
 */
package com.zj.hlj.comparator;

import com.zj.hlj.bean.chat.FriendBean;
import com.zj.hlj.util.ToPinYin;

import java.util.Comparator;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class FriendComparator implements Comparator<Object> {

	/**
	 * 按 姓名的拼音进行排序
	 */
	@Override
	public int compare(Object lhs, Object rhs) {
		// '#' is kept if conversion throws. If only the second name fails, lhs is already
		// converted while rhs stays '#'.
		String lhsPinyin = "#";
		String rhsPinyin = "#";
		try {
			lhsPinyin = ToPinYin.getPinYin(((FriendBean) lhs).getName()).toUpperCase();
			rhsPinyin = ToPinYin.getPinYin(((FriendBean) rhs).getName()).toUpperCase();
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return lhsPinyin.compareTo(rhsPinyin);
	}
}
