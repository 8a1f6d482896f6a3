/*
 * Holds one court notice as ten String fields with matching getters and setters, among them an id,
 * the case number and the two party lists. Nothing is parsed, validated or derived, and absent
 * values stay null.
 */
package com.zj.ydy.ui.companydatail.bean.courtnotice;

import java.io.Serializable;

public class CourtNoticeItemBean implements Serializable {
    /**
     * id is a String, so notices are matched with equals rather than by numeric order.
     */
    private String id;
    private String party;
    private String category;
    private String court;
    /**
     * publishedDate and lianDate are unparsed strings, so ordering notices by them needs a
     * conversion outside this class.
     */
    private String publishedDate;
    private String caseReason;
    private String caseNo;
    /**
     * prosecutorlist and defendantlist are single Strings despite their names, not lists;
     * splitting them into separate parties is left to the reader, and the lowercase spelling
     * carries into the accessor names.
     */
    private String prosecutorlist;
    private String defendantlist;
    private String lianDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParty() {
        return party;
    }

    public void setParty(String party) {
        this.party = party;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCourt() {
        return court;
    }

    public void setCourt(String court) {
        this.court = court;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getCaseReason() {
        return caseReason;
    }

    public void setCaseReason(String caseReason) {
        this.caseReason = caseReason;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getProsecutorlist() {
        return prosecutorlist;
    }

    public void setProsecutorlist(String prosecutorlist) {
        this.prosecutorlist = prosecutorlist;
    }

    public String getDefendantlist() {
        return defendantlist;
    }

    public void setDefendantlist(String defendantlist) {
        this.defendantlist = defendantlist;
    }

    public String getLianDate() {
        return lianDate;
    }

    public void setLianDate(String lianDate) {
        this.lianDate = lianDate;
    }
}
