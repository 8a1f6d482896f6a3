/*
 * Carries one certificate's details as a string map, stored and returned by reference without
 * copying, and null until set.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;
import java.util.Map;

public class CertificateDetailBean implements Serializable {
    private Map<String,String> data;

    public Map<String,String> getData() {
        return data;
    }

    public void setData(Map<String,String> data) {
        this.data = data;
    }
}
