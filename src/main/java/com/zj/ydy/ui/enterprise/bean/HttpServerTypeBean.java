/*
 * One node of the service-type tree. It holds a code, a name and a children list of the same type,
 * so levels nest to any depth. isSelect is the UI selection flag that ServerTypeSecondLevelAdapter
 * treats as selected only when it equals 1. firstParent, parentIndex and thisIndex are plain ints;
 * no logic in this class sets or checks them.
 */
package com.zj.ydy.ui.enterprise.bean;

import java.io.Serializable;
import java.util.List;

public class HttpServerTypeBean implements Serializable {
    private int categoryCode;
    private String categoryName;
    /**
     * May be null for a node with no children; the grid adapter's getCount treats null as empty.
     */
    private List<HttpServerTypeBean> children;
    /**
     * Starts at 0 for every new node until UI code sets it.
     */
    private int isSelect;
    private int firstParent;
    private int parentIndex;
    private int thisIndex;

    public int getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(int categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<HttpServerTypeBean> getChildren() {
        return children;
    }

    public void setChildren(List<HttpServerTypeBean> children) {
        this.children = children;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public int getFirstParent() {
        return firstParent;
    }

    public void setFirstParent(int firstParent) {
        this.firstParent = firstParent;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public int getThisIndex() {
        return thisIndex;
    }

    public void setThisIndex(int thisIndex) {
        this.thisIndex = thisIndex;
    }
}
