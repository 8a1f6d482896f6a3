package com.zj.hlj.view;

/**
 * 保存回调接口
 */
public interface NewsSaveViewCallBack {
	/** 获取结果返回 */
	public void onGetResult(Boolean suc, Boolean isOnline);
}
