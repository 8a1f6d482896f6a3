/*
 * Holds one change record of an enterprise as four strings: when it changed, which item changed,
 * and the content before and after. It is an element of EnterpriseMsgBean's changeRecords list.
 */
package com.zj.ydy.ui.enterprise.bean;

import java.io.Serializable;

public class ChangeRecordsChildListBean implements Serializable {
    /**
     * Kept as the text received; nothing here parses or checks it as a date.
     */
    private String changeDate;
    private String projectName;
    private String beforeContent;
    private String afterContent;

    public String getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getBeforeContent() {
        return beforeContent;
    }

    public void setBeforeContent(String beforeContent) {
        this.beforeContent = beforeContent;
    }

    public String getAfterContent() {
        return afterContent;
    }

    public void setAfterContent(String afterContent) {
        this.afterContent = afterContent;
    }
}
