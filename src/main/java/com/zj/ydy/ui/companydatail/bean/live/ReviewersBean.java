/*
 * Serializable holder for a reviewer identifier, a thumbnail string and a long last-visit value,
 * with plain accessors and no checks.
 */
package com.zj.ydy.ui.companydatail.bean.live;

import java.io.Serializable;

public class ReviewersBean implements Serializable {
    private String reviewer;
    private String reviewerThumbnail;
    /**
     * Defaults to 0 when never set or absent from the parsed data.
     */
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
