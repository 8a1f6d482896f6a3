/*
 * Wraps a single keyName string for a bound account, with no persistence annotations or checks.
 */
package com.zj.hlj.bean.binding;

import java.io.Serializable;

/**
 * 绑定的账号
 */
public class AccountBindingBean implements Serializable {

    private String keyName;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }
}
