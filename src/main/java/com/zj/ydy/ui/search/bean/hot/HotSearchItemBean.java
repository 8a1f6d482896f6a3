/*
 * Serializable single hot-search label. The name lableName is bound by accessor-based mapping
 * exactly as spelled.
 */
package com.zj.ydy.ui.search.bean.hot;

import java.io.Serializable;

public class HotSearchItemBean implements Serializable {
    private String lableName;

    public String getLableName() {
        return lableName;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }
}
