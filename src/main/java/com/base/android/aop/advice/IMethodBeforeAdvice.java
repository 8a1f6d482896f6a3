package com.base.android.aop.advice;

import com.base.android.utils.IApiCallBack;

import java.lang.reflect.Method;

/**
 * Called before the target method with the same args array, so changes to its elements reach the
 * call.
 */
public interface IMethodBeforeAdvice extends IApiCallBack {
    /**
     * beforeAdvice
     * @param objects 所传的参数
     * @param method 该前置通知的方法
     */
    void before(Object[] objects, Method method);
}
