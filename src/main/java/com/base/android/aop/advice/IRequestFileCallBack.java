/*
 * Callback that delivers a named file request's files and result code.
 */
package com.base.android.aop.advice;

import java.io.File;
import java.util.List;

/**
 * 文件请求的回调接口
 */
public interface IRequestFileCallBack {
    void onGetResult(String name, List<File> listFile, int code);
}
