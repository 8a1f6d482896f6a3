/*
 * Serializable holder for one topic as a list shows it: text fields, an image URL, a sign string
 * and four integer fields. It has no logic, and each getter returns what its setter stored.
 */
package com.zj.ydy.ui.topic.bean;

import java.io.Serializable;

public class TopicItem implements Serializable {
    private String title;
    private String content;
    private String imageUrl;
    private String sign;
    /**
     * The int fields start at 0, so a topic whose counts are never set reads as zero rather than
     * null. isPublisher keeps the raw int it was given.
     */
    private int isPublisher;
    private int readNum;
    private int topNum;
    private int commentNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getIsPublisher() {
        return isPublisher;
    }

    public void setIsPublisher(int isPublisher) {
        this.isPublisher = isPublisher;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getTopNum() {
        return topNum;
    }

    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
