/*
 * Wraps a target in a JDK dynamic proxy whose interface calls all pass through invoke, which runs
 * before, after-returning and decryption hooks only when the target implements the matching advice
 * interface. The proxy exposes only interfaces declared directly on the target's class.
 */
package com.base.android.aop;

import com.base.android.aop.advice.IAfterReturningAdvice;
import com.base.android.aop.advice.IDecryptionAdvice;
import com.base.android.aop.advice.IMethodBeforeAdvice;
import com.base.android.utils.IApiCallBack;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class InvocationAdviceHandler implements InvocationHandler{

    private IApiCallBack obj;
    private  InvocationAdviceHandler(){}
    /**
     * Static, so each call of the two-argument getInstance overwrites it for every handler.
     */
    private static Class clazz;

    public static Object getInstance(Object obj,Class returnClss) {
        Object reObj = Proxy.newProxyInstance(obj.getClass().getClassLoader(),
                obj.getClass().getInterfaces(),
                new InvocationAdviceHandler(obj));
        clazz = returnClss;
        return reObj;
    }

    public static Object getInstance(Object obj) {
        Object reObj = Proxy.newProxyInstance(obj.getClass().getClassLoader(),
                obj.getClass().getInterfaces(),
                new InvocationAdviceHandler(obj));
        return reObj;
    }

    private InvocationAdviceHandler(Object target){
        // Throws ClassCastException if the target does not implement IApiCallBack.
        obj = (IApiCallBack) target;
    }

    /**
     *
     * @param proxy 代理对象
     * @param method 被代理对象的方法
     * @param args 方法的参数
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if(obj instanceof IMethodBeforeAdvice){
            ((IMethodBeforeAdvice) obj).before(args,method);
        }
        // If the target throws, this rethrows it wrapped in InvocationTargetException, and neither
        // later hook runs.
        Object temp = method.invoke(obj,args);
        if(obj instanceof IAfterReturningAdvice){
            ((IAfterReturningAdvice) obj).afterReturning(method,args,temp);
        }
        // Runs after the real call, so it gets the arguments the target already used.
        if(obj instanceof IDecryptionAdvice){
            ((IDecryptionAdvice) obj).decryption(args);
        }
        return temp;
    }
}
