/*
 * Holds one employee of an enterprise, a name and a job as plain strings, listed in
 * EnterpriseMsgBean's employees.
 */
package com.zj.ydy.ui.enterprise.bean;

import java.io.Serializable;

public class EmployeesBean implements Serializable {
    private String name;
    private String job;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
