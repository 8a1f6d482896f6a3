/*
 * Holds a single serializable count through a getter and setter; it is zero until set.
 */
package com.zj.ydy.ui.invite.bean.detail;

import java.io.Serializable;

/**
 * 已邀请的开发商
 */
public class DeveloperListBean implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
