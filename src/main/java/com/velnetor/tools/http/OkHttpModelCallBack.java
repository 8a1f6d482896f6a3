/*
 * Callback base whose type argument also tells OkHttpWork what to parse the response into.
 */
package com.velnetor.tools.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调：返回的 json 按泛型参数 T 解析后交给 onSuccess，网络错误交给 onFail。
 * 两个方法都在主线程调用。
 */
public abstract class OkHttpModelCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onFail(String error);

    /**
     * 子类声明的泛型类型，用于解析返回的 json
     */
    Type getModelType() {
        // Only the direct superclass is read. new OkHttpModelCallBack<BaseModel>() {} yields
        // BaseModel, while a subclass that is not directly parameterized falls back to String.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
