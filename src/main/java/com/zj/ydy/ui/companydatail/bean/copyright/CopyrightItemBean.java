package com.zj.ydy.ui.companydatail.bean.copyright;

import java.io.Serializable;

public class CopyrightItemBean implements Serializable {
    private String name;
    private String category;
    private String registerNo;
    private String shortName;
    private String owner;
    private String versionNo;
    /**
     * The four date fields are kept as raw strings and nothing here parses them, so their format
     * is whatever the source sends, and they cannot be compared or sorted as dates without
     * converting them first.
     */
    private String registerDate;
    private String finishDate;
    private String publishDate;
    /**
     * Field and accessor names must stay in step as spelled here; renaming only one side breaks
     * the getter and setter pairing.
     */
    private String registerAperDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getRegisterNo() {
        return registerNo;
    }

    public void setRegisterNo(String registerNo) {
        this.registerNo = registerNo;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getRegisterAperDate() {
        return registerAperDate;
    }

    public void setRegisterAperDate(String registerAperDate) {
        this.registerAperDate = registerAperDate;
    }
}
