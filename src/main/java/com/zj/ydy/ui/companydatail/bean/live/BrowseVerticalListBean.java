/*
 * Flat record that ties an entry id and a live id to one reviewer's identifier, thumbnail, name,
 * position and company, plus a last-visit value. Every field has a plain getter and setter with no
 * checks, so strings stay null and numbers zero until set. It implements Serializable, and every
 * field is a primitive or a String, so instances can travel in a Bundle or Intent extra.
 */
package com.zj.ydy.ui.companydatail.bean.live;

import java.io.Serializable;

public class BrowseVerticalListBean implements Serializable {

    private int id;
    private int liveid;
    /**
     * Free text; this class accepts any value and checks none.
     */
    private String state;
    private String reviewer;
    private String reviewerThumbnail;
    /**
     * Kept as a long while the other reviewer details are strings; this class fixes no unit or
     * epoch for it.
     */
    private long reviewerLastVisted;
    private String reviewerName;
    private String reviewerPosition;
    /**
     * The company code and company name are set independently, so one may be present without the
     * other.
     */
    private String reviewerCompanyIdcode;
    private String reviewerCompanyName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLiveid() {
        return liveid;
    }

    public void setLiveid(int liveid) {
        this.liveid = liveid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReviewer() {
        return reviewer;
    }

    public void setReviewer(String reviewer) {
        this.reviewer = reviewer;
    }

    public String getReviewerThumbnail() {
        return reviewerThumbnail;
    }

    public void setReviewerThumbnail(String reviewerThumbnail) {
        this.reviewerThumbnail = reviewerThumbnail;
    }

    public long getReviewerLastVisted() {
        return reviewerLastVisted;
    }

    public void setReviewerLastVisted(long reviewerLastVisted) {
        this.reviewerLastVisted = reviewerLastVisted;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    public String getReviewerPosition() {
        return reviewerPosition;
    }

    public void setReviewerPosition(String reviewerPosition) {
        this.reviewerPosition = reviewerPosition;
    }

    public String getReviewerCompanyIdcode() {
        return reviewerCompanyIdcode;
    }

    public void setReviewerCompanyIdcode(String reviewerCompanyIdcode) {
        this.reviewerCompanyIdcode = reviewerCompanyIdcode;
    }

    public String getReviewerCompanyName() {
        return reviewerCompanyName;
    }

    public void setReviewerCompanyName(String reviewerCompanyName) {
        this.reviewerCompanyName = reviewerCompanyName;
    }
}
