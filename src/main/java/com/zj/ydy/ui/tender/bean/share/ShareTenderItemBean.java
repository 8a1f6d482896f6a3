/*
 * Plain mutable record of six string fields describing a shared tender. Setters store values as
 * given and getters return them, or null if never set.
 */
package com.zj.ydy.ui.tender.bean.share;

public class ShareTenderItemBean {

    private String companyName;
    /**
     * Held as a plain string; this class does not check that it is a well-formed URL.
     */
    private String sharingCodeUrl;
    /**
     * Kept as text, unlike the long deadline that TenderApi.tenderIssue sends, so no date parsing
     * happens here.
     */
    private String invitationDate;
    private String invitationPro;
    private String invitationBusiness;
    /**
     * A single string; nothing here splits it into separate competitor entries.
     */
    private String competitors;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompetitors() {
        return competitors;
    }

    public void setCompetitors(String competitors) {
        this.competitors = competitors;
    }

    public String getInvitationBusiness() {
        return invitationBusiness;
    }

    public void setInvitationBusiness(String invitationBusiness) {
        this.invitationBusiness = invitationBusiness;
    }

    public String getInvitationPro() {
        return invitationPro;
    }

    public void setInvitationPro(String invitationPro) {
        this.invitationPro = invitationPro;
    }

    public String getInvitationDate() {
        return invitationDate;
    }

    public void setInvitationDate(String invitationDate) {
        this.invitationDate = invitationDate;
    }

    public String getSharingCodeUrl() {
        return sharingCodeUrl;
    }

    public void setSharingCodeUrl(String sharingCodeUrl) {
        this.sharingCodeUrl = sharingCodeUrl;
    }
}
