/*
 * Holds one live chat message: an id and parent id, the creater string with its display name,
 * image, position and company, the content with an int type code, an optional red packet id and a
 * long creation value. It is a flat bean with accessors only and shares most of its fields with
 * LiveContentDataBean, which lacks the creater display fields and the red packet id.
 */
package com.zj.ydy.ui.companydatail.bean.live;

import java.io.Serializable;

public class LiveChatDataBean implements Serializable {
    private int id;
    /**
     * parentId is an int, so a missing value reads as 0, and code cannot tell an absent parent
     * from a parent whose id is 0.
     */
    private int parentId;
    private String creater;
    private String createrName;
    private String createrImg;
    private String createrPosition;
    private String createrCompanyName;
    private String content;
    /**
     * contentType is a raw int code with no constants or checks here; readers decide how each
     * value is shown.
     */
    private int contentType;
    private String redPacketId;
    /**
     * created is a long so large values fit: 1500000000000 fits here but would overflow an int.
     */
    private long created;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getCreaterImg() {
        return createrImg;
    }

    public void setCreaterImg(String createrImg) {
        this.createrImg = createrImg;
    }

    public String getCreaterPosition() {
        return createrPosition;
    }

    public void setCreaterPosition(String createrPosition) {
        this.createrPosition = createrPosition;
    }

    public String getCreaterCompanyName() {
        return createrCompanyName;
    }

    public void setCreaterCompanyName(String createrCompanyName) {
        this.createrCompanyName = createrCompanyName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
