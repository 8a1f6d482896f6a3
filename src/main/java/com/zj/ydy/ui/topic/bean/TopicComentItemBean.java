/*
 * Serializable record of one comment: ids, author display fields, the text, counters and a
 * creation time, with plain getters and setters. Replies nest through subComList, which holds the
 * same type, so a comment forms a tree whose depth comes from the data. Every field is free-form,
 * and no method validates or derives anything.
 */
package com.zj.ydy.ui.topic.bean;

import java.io.Serializable;
import java.util.List;

public class TopicComentItemBean implements Serializable {
    private String id;
    private String comId;
    /**
     * Under plain JavaBeans naming, getWId and setWId describe a property called WId, not wId, so
     * a mapper that follows that rule looks for that name.
     */
    private String wId;
    private String replyId;
    private String bereplyname;
    private String bereplypicurl;
    private String name;
    private String position;
    private String comany;
    private String picurl;
    private String text;
    /**
     * type, replyCom, isPraise and praiseCount are plain ints with no named values here; a fresh
     * bean holds 0 in each until set.
     */
    private int type;
    private int replyCom;
    private int isPraise;
    private int praiseCount;
    /**
     * A raw long with no unit fixed here; formatting is left to the reader.
     */
    private long createTime;
    /**
     * Nested replies of the same type. Null and an empty list are both possible, so code walking
     * the tree must handle either.
     */
    private List<TopicComentItemBean> subComList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getWId() {
        return wId;
    }

    public void setWId(String wId) {
        this.wId = wId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getBereplyname() {
        return bereplyname;
    }

    public void setBereplyname(String bereplyname) {
        this.bereplyname = bereplyname;
    }

    public String getBereplypicurl() {
        return bereplypicurl;
    }

    public void setBereplypicurl(String bereplypicurl) {
        this.bereplypicurl = bereplypicurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getComany() {
        return comany;
    }

    public void setComany(String comany) {
        this.comany = comany;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReplyCom() {
        return replyCom;
    }

    public void setReplyCom(int replyCom) {
        this.replyCom = replyCom;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<TopicComentItemBean> getSubComList() {
        return subComList;
    }

    public void setSubComList(List<TopicComentItemBean> subComList) {
        this.subComList = subComList;
    }
}
