/*
 * Carries the same three reviewer fields as the live package's ReviewersBean but does not
 * implement Serializable, so it cannot be passed through putSerializable.
 */
package com.zj.ydy.ui.companydatail.bean.live.open;

public class ReviewersBean {

    private String reviewer;
    private String reviewerThumbnail;
    private long reviewerLastVisted;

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
}
