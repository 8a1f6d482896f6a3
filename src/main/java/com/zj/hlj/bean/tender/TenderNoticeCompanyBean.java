/*
 * Describes one company entry attached to a tender notice: an id code, a name and a time, all
 * stored as Strings with no parsing or checks.
 */
package com.zj.hlj.bean.tender;

import java.io.Serializable;

public class TenderNoticeCompanyBean implements Serializable {


    private String related_company_idcode;


    public String getRelated_company_idcode() {
        return related_company_idcode;
    }

    public void setRelated_company_idcode(String related_company_idcode) {
        this.related_company_idcode = related_company_idcode;
    }



    private String related_company;

    /**
     * Kept as text, so sorting by it compares characters rather than parsed dates.
     */
    private String related_time;

    public String getRelated_company() {
        return related_company;
    }

    public void setRelated_company(String related_company) {
        this.related_company = related_company;
    }

    public String getRelated_time() {
        return related_time;
    }

    public void setRelated_time(String related_time) {
        this.related_time = related_time;
    }
}
