/*
 * Represents a node of a tree: each ShareHolderItemBean can hold a children list of the same type,
 * so a whole hierarchy is built by nesting instances. Fields are plain values with getters and
 * setters and no checks. The ratio and amount fields are Strings that are neither parsed nor
 * validated here. Nothing in the class ties grade, maxGrade, count or parentKeyNo to the actual
 * children, so keeping them consistent is up to whoever fills the object.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;
import java.util.List;

public class ShareHolderItemBean implements Serializable {
    /**
     * absoluteController is a boolean, so its getter is isAbsoluteController rather than
     * getAbsoluteController, and it reads false until set.
     */
    private boolean absoluteController;
    private String actualControllerRadio;
    private int category;
    /**
     * Default serialization follows children recursively, one call level per tree level, so a very
     * deep tree deepens the call stack; a null or empty list ends that branch.
     */
    private List<ShareHolderItemBean> children;
    private int count;
    private String fundedRatio;
    /**
     * grade is an int while maxGrade is a String, so comparing them needs a parse that this class
     * does not do.
     */
    private int grade;
    private String idCode;
    private String inParentActualRadio;
    private String maxGrade;
    private String name;
    private String operName;
    private String parentKeyNo;
    private String stockType;
    private String subConAmt;

    public boolean isAbsoluteController() {
        return absoluteController;
    }

    public void setAbsoluteController(boolean absoluteController) {
        this.absoluteController = absoluteController;
    }

    public String getActualControllerRadio() {
        return actualControllerRadio;
    }

    public void setActualControllerRadio(String actualControllerRadio) {
        this.actualControllerRadio = actualControllerRadio;
    }

    public String getFundedRatio() {
        return fundedRatio;
    }

    public void setFundedRatio(String fundedRatio) {
        this.fundedRatio = fundedRatio;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getInParentActualRadio() {
        return inParentActualRadio;
    }

    public void setInParentActualRadio(String inParentActualRadio) {
        this.inParentActualRadio = inParentActualRadio;
    }

    public String getMaxGrade() {
        return maxGrade;
    }

    public void setMaxGrade(String maxGrade) {
        this.maxGrade = maxGrade;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperName() {
        return operName;
    }

    public void setOperName(String operName) {
        this.operName = operName;
    }

    public String getParentKeyNo() {
        return parentKeyNo;
    }

    public void setParentKeyNo(String parentKeyNo) {
        this.parentKeyNo = parentKeyNo;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getSubConAmt() {
        return subConAmt;
    }

    public void setSubConAmt(String subConAmt) {
        this.subConAmt = subConAmt;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public List<ShareHolderItemBean> getChildren() {
        return children;
    }

    public void setChildren(List<ShareHolderItemBean> children) {
        this.children = children;
    }
}
