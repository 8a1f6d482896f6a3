/*
 * Wraps a loopj RequestHandle so callers can check or cancel a request without using the library
 * type. Each method forwards directly to the handle, so a null handle fails on first use.
 */
package com.zj.hlj.http;

import com.loopj.android.http.RequestHandle;

/**
 * 异步请求的控制句柄，可查询状态或取消请求
 */
public class AsyncHttpControl {
	private RequestHandle handle;

	public AsyncHttpControl(RequestHandle handle) {
		this.handle = handle;
	}

	public boolean isCancelled() {
		return handle.isCancelled();
	}

	public boolean isFinished() {
		return handle.isFinished();
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		return handle.cancel(mayInterruptIfRunning);
	}
}
