/*
 * Holds one element of BusinessNewsBean's businessNewsInfos list as five plain fields with getters
 * and setters and no validation, and is serializable so it can travel inside that list.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

public class BusinessNewsInfos implements Serializable {
    private String info_id;
    /**
     * pNum is an int and reads 0 when unset, while the four String fields read null.
     */
    private int pNum;
    private String paragraph;
    private String paragraphType;
    private String tid;

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public int getpNum() {
        return pNum;
    }

    public void setpNum(int pNum) {
        this.pNum = pNum;
    }

    public String getParagraph() {
        return paragraph;
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    public String getParagraphType() {
        return paragraphType;
    }

    public void setParagraphType(String paragraphType) {
        this.paragraphType = paragraphType;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
