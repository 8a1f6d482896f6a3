/*
 * Holds one CreditLose record as twelve plain strings, passed in and out through JavaBean getters
 * and setters. Nothing is computed, parsed or validated. Numbers and dates stay text, so sorting
 * or comparing them needs parsing by the caller. Every field is null until its setter runs.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

public class CreditLoseItemBean implements Serializable {
    private String name;
    /**
     * orgno is a String, so leading zeros or letters in it are kept exactly as given.
     */
    private String orgno;
    private String yiwu;
    /**
     * executestatus is free text here, and no set of allowed values is enforced.
     */
    private String executestatus;
    private String actionremark;
    private String executegov;
    private String province;
    private String executeno;
    /**
     * liandate and publicdate, if they hold dates, compare correctly as strings only when both use
     * one zero-padded format.
     */
    private String liandate;
    private String anno;
    private String executeunite;
    private String publicdate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgno() {
        return orgno;
    }

    public void setOrgno(String orgno) {
        this.orgno = orgno;
    }

    public String getYiwu() {
        return yiwu;
    }

    public void setYiwu(String yiwu) {
        this.yiwu = yiwu;
    }

    public String getExecutestatus() {
        return executestatus;
    }

    public void setExecutestatus(String executestatus) {
        this.executestatus = executestatus;
    }

    public String getActionremark() {
        return actionremark;
    }

    public void setActionremark(String actionremark) {
        this.actionremark = actionremark;
    }

    public String getExecutegov() {
        return executegov;
    }

    public void setExecutegov(String executegov) {
        this.executegov = executegov;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getExecuteno() {
        return executeno;
    }

    public void setExecuteno(String executeno) {
        this.executeno = executeno;
    }

    public String getLiandate() {
        return liandate;
    }

    public void setLiandate(String liandate) {
        this.liandate = liandate;
    }

    public String getAnno() {
        return anno;
    }

    public void setAnno(String anno) {
        this.anno = anno;
    }

    public String getExecuteunite() {
        return executeunite;
    }

    public void setExecuteunite(String executeunite) {
        this.executeunite = executeunite;
    }

    public String getPublicdate() {
        return publicdate;
    }

    public void setPublicdate(String publicdate) {
        this.publicdate = publicdate;
    }
}
