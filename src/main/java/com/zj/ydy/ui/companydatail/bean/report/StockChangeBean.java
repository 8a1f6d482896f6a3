/*
 * Holds one change record: a name, the change name and date, and the values before and after, all
 * Strings with plain accessors.
 */
package com.zj.ydy.ui.companydatail.bean.report;

import java.io.Serializable;

public class StockChangeBean implements Serializable {
    private String name;
    private String changeName;
    private String changeDate;
    /**
     * before and after are kept as text, so comparing them or computing a difference needs
     * parsing, and either may be null.
     */
    private String before;
    private String after;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChangeName() {
        return changeName;
    }

    public void setChangeName(String changeName) {
        this.changeName = changeName;
    }

    public String getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    public String getBefore() {
        return before;
    }

    public void setBefore(String before) {
        this.before = before;
    }

    public String getAfter() {
        return after;
    }

    public void setAfter(String after) {
        this.after = after;
    }
}
