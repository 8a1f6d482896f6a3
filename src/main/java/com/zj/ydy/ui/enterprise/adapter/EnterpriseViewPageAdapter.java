/*
 * Pager adapter over two caller-supplied lists, one of fragments and one of titles, both kept by
 * reference and read by index.
 */
package com.zj.ydy.ui.enterprise.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 企业信息 / 个人信息 两页，标题与页面按下标对应
 */
public class EnterpriseViewPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList;
	private List<String> titleList;

	public EnterpriseViewPageAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
		super(fm);
		this.fragmentList = fragmentList;
		this.titleList = titleList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	/**
	 * The count comes from fragmentList, so titleList needs at least as many entries, or asking
	 * for a missing title throws.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return titleList.get(position);
	}
}
