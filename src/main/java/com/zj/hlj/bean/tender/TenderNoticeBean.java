/*
 * Holds one tender notice so ORMLite can store it and other components can pass it around as a
 * Serializable object. Every field except related_company_item carries @DatabaseField, so the
 * table keeps the company list only in the plain String column companyListJsonStr. Nothing in the
 * class converts between that string and the list, so any code that needs both to agree must set
 * each one itself.
 */
package com.zj.hlj.bean.tender;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * ORMLite reads and writes rows under this table name, so renaming it points the class at a
 * different table and leaves earlier rows behind.
 */
@DatabaseTable(tableName = "tenderNoticeBean")
public class TenderNoticeBean implements Serializable {

    @DatabaseField
    private String wkId;

    /**
     * Stored as a plain int column; the setter accepts any int and does not limit it to a read or
     * unread pair of values.
     */
    @DatabaseField
    private int unRead;

    /**
     * Stored as a long column; the class keeps whatever number it is given and fixes no time unit.
     */
    @DatabaseField
    private long send_time;

    @DatabaseField
    private String status;

    @DatabaseField
    private String title;

    @DatabaseField
    private String type;

    @DatabaseField
    private String related_project_name;

    @DatabaseField
    private String related_project_id;

    /**
     * Only this text column persists the company list; it is saved and loaded exactly as set.
     */
    @DatabaseField
    private String companyListJsonStr;

    private List<TenderNoticeCompanyBean> related_company_item;

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public String getCompanyListJsonStr() {
        return companyListJsonStr;
    }

    public void setCompanyListJsonStr(String companyListJsonStr) {
        this.companyListJsonStr = companyListJsonStr;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRelated_project_name() {
        return related_project_name;
    }

    public void setRelated_project_name(String related_project_name) {
        this.related_project_name = related_project_name;
    }

    public String getRelated_project_id() {
        return related_project_id;
    }

    public void setRelated_project_id(String related_project_id) {
        this.related_project_id = related_project_id;
    }

    /**
     * Can return null, for example on any instance read back from the database before
     * setRelated_company_item runs.
     */
    public List<TenderNoticeCompanyBean> getRelated_company_item() {
        return related_company_item;
    }

    public void setRelated_company_item(List<TenderNoticeCompanyBean> related_company_item) {
        this.related_company_item = related_company_item;
    }

}
