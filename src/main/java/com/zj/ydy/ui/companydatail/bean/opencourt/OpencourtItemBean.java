/*
 * Describes one court-session record: case number and reason, judge, the courts involved, session
 * times, province, handling department and the parties on each side. Every value is stored as
 * given through plain accessors. Times are strings, so any parsing or formatting is left to the
 * caller, and the lists stay null rather than empty until set, so readers must check before
 * iterating.
 */
package com.zj.ydy.ui.companydatail.bean.opencourt;

import java.util.List;

public class OpencourtItemBean {

    private String case_No;
    private String case_Reason;
    private String chief_Judge;
    private String execute_Gov;
    private String execute_Unite;
    /**
     * Held as text; neither this nor schedule_Time is checked for format or order against the
     * other.
     */
    private String open_Time;
    private String province;
    private String schedule_Time;
    private String undertake_Department;
    /**
     * The wildcard element type means callers get Object elements and must cast them before use.
     */
    private List<?> employees;
    /**
     * The prosecutor and defendant lists share ProsecutorBean as their element type, so one
     * adapter or formatter can render either side.
     */
    private List<ProsecutorBean> prosecutor;
    /**
     * May be null independently of prosecutor; a record can carry one side without the other.
     */
    private List<ProsecutorBean> defendant;

    public String getCase_No() {
        return case_No;
    }

    public void setCase_No(String case_No) {
        this.case_No = case_No;
    }

    public String getCase_Reason() {
        return case_Reason;
    }

    public void setCase_Reason(String case_Reason) {
        this.case_Reason = case_Reason;
    }

    public String getChief_Judge() {
        return chief_Judge;
    }

    public void setChief_Judge(String chief_Judge) {
        this.chief_Judge = chief_Judge;
    }

    public String getExecute_Gov() {
        return execute_Gov;
    }

    public void setExecute_Gov(String execute_Gov) {
        this.execute_Gov = execute_Gov;
    }

    public String getExecute_Unite() {
        return execute_Unite;
    }

    public void setExecute_Unite(String execute_Unite) {
        this.execute_Unite = execute_Unite;
    }

    public String getOpen_Time() {
        return open_Time;
    }

    public void setOpen_Time(String open_Time) {
        this.open_Time = open_Time;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSchedule_Time() {
        return schedule_Time;
    }

    public void setSchedule_Time(String schedule_Time) {
        this.schedule_Time = schedule_Time;
    }

    public String getUndertake_Department() {
        return undertake_Department;
    }

    public void setUndertake_Department(String undertake_Department) {
        this.undertake_Department = undertake_Department;
    }

    public List<?> getEmployees() {
        return employees;
    }

    public void setEmployees(List<?> employees) {
        this.employees = employees;
    }

    public List<ProsecutorBean> getProsecutor() {
        return prosecutor;
    }

    public void setProsecutor(List<ProsecutorBean> prosecutor) {
        this.prosecutor = prosecutor;
    }

    public List<ProsecutorBean> getDefendant() {
        return defendant;
    }

    public void setDefendant(List<ProsecutorBean> defendant) {
        this.defendant = defendant;
    }
}
