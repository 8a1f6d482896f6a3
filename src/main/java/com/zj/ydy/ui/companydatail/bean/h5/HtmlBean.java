/*
 * Extends ResponseBean with an HtmlItemBean payload plus an int execution time read from the
 * reply.
 */
package com.zj.ydy.ui.companydatail.bean.h5;

import com.google.gson.annotations.SerializedName;
import com.zj.hlj.bean.base.ResponseBean;

/**
 * 跳转H5的实体类
 */

public class HtmlBean extends ResponseBean {

    private HtmlItemBean response;
    /**
     * Gson fills this field from the JSON key executeTimeMs, so the Java name and accessors can
     * differ from the wire key.
     */
    @SerializedName("executeTimeMs")
    private int executeTimeMsX;

    public HtmlItemBean getResponse() {
        return response;
    }

    public void setResponse(HtmlItemBean response) {
        this.response = response;
    }

    public int getExecuteTimeMsX() {
        return executeTimeMsX;
    }

    public void setExecuteTimeMsX(int executeTimeMsX) {
        this.executeTimeMsX = executeTimeMsX;
    }
}
