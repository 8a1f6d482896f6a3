/*
 * Advice hook that receives a proxied call's argument array after the call.
 */
package com.base.android.aop.advice;

import com.base.android.utils.IApiCallBack;

/**
 * 该接口把方法参数带到上下文中  解密后  重新赋值给方法参数
 */
public interface IDecryptionAdvice extends IApiCallBack{
    void decryption(Object[] args);
}
