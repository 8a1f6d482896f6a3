/*
 * Holds one patent record: title, application and publication numbers and dates, agent and
 * inventor lists, kind and legal status text, IPC codes with their descriptions, an abstract and
 * an image reference. JSON key mapping follows fastjson, whose JSONField annotation renames one
 * field; every list is a List<String> that stays null when absent.
 */
package com.zj.ydy.ui.companydatail.bean.patent;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PatentItemBean implements Serializable {
    private String title;
    private String applicationNumber;
    private String applicationDate;
    private String publicationNumber;
    private String publicationDate;
    /**
     * agent and inventorStringList are lists of plain strings; display code must join them itself,
     * e.g. two inventors into one line, and must null-check first.
     */
    private List<String> agent;
    private List<String> inventorStringList;
    private String kindCodeDesc;
    /**
     * IPCList and IPCDesc are separate lists with no code keeping their sizes or order aligned, so
     * pairing element i of one with element i of the other assumes the source kept them parallel.
     */
    private List<String> IPCList;
    private List<String> IPCDesc;
    private String legalStatusDesc;
    /**
     * abstract is a Java keyword and cannot name a field, so the field is abstractX and JSONField
     * maps the JSON key "abstract" onto it; without the annotation the abstract would stay null
     * when parsed.
     */
    @JSONField(name = "abstract")
    private String abstractX;
    private String patentImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getApplicationNumber() {
        return applicationNumber;
    }

    public void setApplicationNumber(String applicationNumber) {
        this.applicationNumber = applicationNumber;
    }

    public String getApplicationDate() {
        return applicationDate;
    }

    public void setApplicationDate(String applicationDate) {
        this.applicationDate = applicationDate;
    }

    public String getPublicationNumber() {
        return publicationNumber;
    }

    public void setPublicationNumber(String publicationNumber) {
        this.publicationNumber = publicationNumber;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public List<String> getAgent() {
        return agent;
    }

    public void setAgent(List<String> agent) {
        this.agent = agent;
    }

    public List<String> getInventorStringList() {
        return inventorStringList;
    }

    public void setInventorStringList(List<String> inventorStringList) {
        this.inventorStringList = inventorStringList;
    }

    public String getKindCodeDesc() {
        return kindCodeDesc;
    }

    public void setKindCodeDesc(String kindCodeDesc) {
        this.kindCodeDesc = kindCodeDesc;
    }

    public List<String> getIPCList() {
        return IPCList;
    }

    public void setIPCList(List<String> IPCList) {
        this.IPCList = IPCList;
    }

    public List<String> getIPCDesc() {
        return IPCDesc;
    }

    public void setIPCDesc(List<String> IPCDesc) {
        this.IPCDesc = IPCDesc;
    }

    public String getLegalStatusDesc() {
        return legalStatusDesc;
    }

    public void setLegalStatusDesc(String legalStatusDesc) {
        this.legalStatusDesc = legalStatusDesc;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public String getPatentImage() {
        return patentImage;
    }

    public void setPatentImage(String patentImage) {
        this.patentImage = patentImage;
    }
}
