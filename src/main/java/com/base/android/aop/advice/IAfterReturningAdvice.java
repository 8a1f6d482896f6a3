package com.base.android.aop.advice;

import com.base.android.utils.IApiCallBack;

import java.lang.reflect.Method;

/**
 * 方法被执行后的切面接口
 */
public interface IAfterReturningAdvice extends IApiCallBack {
    /**
     * method/args的作用范围应该在这个方法内
     * @param method 方法
     * @param args 参数
     * @param temp  invoke方法的返回结果
     */
    void afterReturning(Method method, Object[] args, Object temp);
}
