/*
 * Encryption hook for one object, which also receives API results through IApiCallBack.
 */
package com.base.android.aop.advice;

import com.base.android.utils.IApiCallBack;

/**
 * 加密切面接口
 */
public interface IEncryptionAdvice extends IApiCallBack {
    void encryption(Object pojo);
}
