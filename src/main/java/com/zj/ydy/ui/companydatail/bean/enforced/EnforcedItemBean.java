/*
 * Holds one record of the enforced list as six String fields with plain getters and setters;
 * nothing is validated, so any field the source omits stays null.
 */
package com.zj.ydy.ui.companydatail.bean.enforced;

import java.io.Serializable;

public class EnforcedItemBean implements Serializable {
    private String id;
    private String name;
    /**
     * biaodi, liandate and anno are used as named; all three are plain strings, so any numeric or
     * date handling of them must happen in the code that reads them.
     */
    private String biaodi;
    private String executeGov;
    private String liandate;
    private String anno;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBiaodi() {
        return biaodi;
    }

    public void setBiaodi(String biaodi) {
        this.biaodi = biaodi;
    }

    public String getExecuteGov() {
        return executeGov;
    }

    public void setExecuteGov(String executeGov) {
        this.executeGov = executeGov;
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
}
