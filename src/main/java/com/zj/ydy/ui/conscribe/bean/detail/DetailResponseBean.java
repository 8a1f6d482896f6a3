/*
 * Groups the three parts of a detail payload, company info, project detail and a LinkMan contact
 * list, so ConscribeDetailBean can expose them as one response object; each part stays null if it
 * is never set.
 */
package com.zj.ydy.ui.conscribe.bean.detail;

import com.zj.ydy.ui.tender.bean.LinkMan;

import java.util.List;

public class DetailResponseBean {
    private CampanyInfoBean campanyInfo;
    private DetailBean detail;
    private List<LinkMan> linkMan;

    public CampanyInfoBean getCampanyInfo() {
        return campanyInfo;
    }

    public void setCampanyInfo(CampanyInfoBean campanyInfo) {
        this.campanyInfo = campanyInfo;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public List<LinkMan> getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(List<LinkMan> linkMan) {
        this.linkMan = linkMan;
    }
}
