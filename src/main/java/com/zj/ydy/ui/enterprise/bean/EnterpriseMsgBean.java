/*
 * Carries an enterprise's registration details as plain fields. Scalar values are strings, even
 * dates and capital, and nothing here parses or checks them. Related data hangs off it as a nested
 * Industry and lists of PartnersBean, EmployeesBean and ChangeRecordsChildListBean. It is
 * Serializable, and so are the nested class and every list element type, so the whole object graph
 * can be serialized. It is the element type of EnterpriseMsgResquseBean's item list.
 */
package com.zj.ydy.ui.enterprise.bean;

import java.io.Serializable;
import java.util.List;

public class EnterpriseMsgBean implements Serializable {
    /**
     * An int, so it reads 0 when never set; no value is given meaning in this class.
     */
    private int isProvider;
    private String econKind;
    private String status;
    private String updatedDate;
    private String operName;
    /**
     * A String, so whatever units or formatting the source uses are kept; no numeric conversion
     * happens here.
     */
    private String registCapi;
    private String startDate;
    /**
     * Stored as received; no length or format check is done.
     */
    private String creditCode;
    private String no;
    private String address;
    private String belongOrg;
    private String scope;
    private String termStart;
    /**
     * Named teamEnd alongside termStart, with getTeamEnd/setTeamEnd to match; renaming any one of
     * them changes the property name that bean-based serializers derive.
     */
    private String teamEnd;
    private String checkDate;
    /**
     * A nested object that holds only subIndustry; it stays null if the data has none.
     */
    private Industry industry;
    /**
     * The three lists stay null until set, so readers must check before iterating.
     */
    private List<PartnersBean> partners;
    private List<EmployeesBean> employees;
    private List<ChangeRecordsChildListBean> changeRecords;

    public int getIsProvider() {
        return isProvider;
    }

    public void setIsProvider(int isProvider) {
        this.isProvider = isProvider;
    }

    public String getEconKind() {
        return econKind;
    }

    public void setEconKind(String econKind) {
        this.econKind = econKind;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getOperName() {
        return operName;
    }

    public void setOperName(String operName) {
        this.operName = operName;
    }

    public String getRegistCapi() {
        return registCapi;
    }

    public void setRegistCapi(String registCapi) {
        this.registCapi = registCapi;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBelongOrg() {
        return belongOrg;
    }

    public void setBelongOrg(String belongOrg) {
        this.belongOrg = belongOrg;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getTermStart() {
        return termStart;
    }

    public void setTermStart(String termStart) {
        this.termStart = termStart;
    }

    public String getTeamEnd() {
        return teamEnd;
    }

    public void setTeamEnd(String teamEnd) {
        this.teamEnd = teamEnd;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public Industry getIndustry() {
        return industry;
    }

    public void setIndustry(Industry industry) {
        this.industry = industry;
    }

    public List<PartnersBean> getPartners() {
        return partners;
    }

    public void setPartners(List<PartnersBean> partners) {
        this.partners = partners;
    }

    public List<EmployeesBean> getEmployees() {
        return employees;
    }

    public void setEmployees(List<EmployeesBean> employees) {
        this.employees = employees;
    }

    public List<ChangeRecordsChildListBean> getChangeRecords() {
        return changeRecords;
    }

    public void setChangeRecords(List<ChangeRecordsChildListBean> changeRecords) {
        this.changeRecords = changeRecords;
    }

    /**
     * Static, so a parser can create it without an enclosing EnterpriseMsgBean instance.
     */
    public static class Industry implements Serializable {
        private String subIndustry;

        public String getSubIndustry() {
            return subIndustry;
        }

        public void setSubIndustry(String subIndustry) {
            this.subIndustry = subIndustry;
        }
    }
}
