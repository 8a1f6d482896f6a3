/*
 * Thin wrapper over fastjson. parseObject prints and swallows any exception, so a malformed string
 * or a type mismatch reaches the caller as null, while toJSONString lets errors pass through.
 */
package com.base.android.utils.json;

import com.alibaba.fastjson.JSON;

/**
 * fastjson 封装：json 字符串与对象互转
 */
public class FastJsonUtil {

    /**
     * 解析失败时返回 null，调用方判空
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
