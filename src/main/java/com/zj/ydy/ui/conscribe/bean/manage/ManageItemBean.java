/*
 * Holds one project row of a management list as plain mutable fields, mixing project data such as
 * name, category, amount text, deadline and provinces with counts, ids and int flags. It
 * implements Serializable, so a whole instance can be written by Java serialization. Each getter
 * returns the stored value and each setter overwrites it without checks.
 */
package com.zj.ydy.ui.conscribe.bean.manage;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping fields makes previously serialized instances unreadable.
 */
public class ManageItemBean implements Serializable {
    private String projectName;
    private String serviceCategaryName;
    private String projectAmount;
    private String wkId;
    private long deadline;
    private int statusType;
    /**
     * Serializing this bean also serializes this list, so the List stored here must itself be
     * Serializable or writing fails with NotSerializableException; a null list is written without
     * trouble.
     */
    private List<String> provinces;
    /**
     * storageCount and enrolCount are plain ints beside the separate storage and apply fields;
     * nothing here keeps these four values consistent with one another.
     */
    private int storageCount;
    private int enrolCount;
    /**
     * An int, matching the int projectId parameter taken by ConscribeApi's request methods.
     */
    private int projectId;
    private int itemInformation;
    private int cooperativeInformation;
    /**
     * Text, like the String idCode parameter of the ConscribeApi methods.
     */
    private String idCode;
    private String companyName;
    private int storage;
    private int apply;

    public int getEnrolCount() {
        return enrolCount;
    }

    public void setEnrolCount(int enrolCount) {
        this.enrolCount = enrolCount;
    }

    public int getStorageCount() {
        return storageCount;
    }

    public void setStorageCount(int storageCount) {
        this.storageCount = storageCount;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public int getApply() {
        return apply;
    }

    public void setApply(int apply) {
        this.apply = apply;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getItemInformation() {
        return itemInformation;
    }

    public void setItemInformation(int itemInformation) {
        this.itemInformation = itemInformation;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public String getProjectAmount() {
        return projectAmount;
    }

    public void setProjectAmount(String projectAmount) {
        this.projectAmount = projectAmount;
    }

    public int getCooperativeInformation() {
        return cooperativeInformation;
    }

    public void setCooperativeInformation(int cooperativeInformation) {
        this.cooperativeInformation = cooperativeInformation;
    }

    public String getServiceCategaryName() {
        return serviceCategaryName;
    }

    public void setServiceCategaryName(String serviceCategaryName) {
        this.serviceCategaryName = serviceCategaryName;
    }

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public List<String> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<String> provinces) {
        this.provinces = provinces;
    }
}
