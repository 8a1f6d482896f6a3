/*
 * Callback through which a file download reports its error message.
 */
package com.zj.hlj.downloadnotification;

/**
 * 下载文件的接口回调
 */
public interface DownloadFileCallback {

    void downloadError(String errorMessage);
}
