/*
 * Describes a card shared in chat, identified by type and objId, with a display name and picture.
 * Each constructor sets a different subset of fields, and any field it skips keeps its default,
 * null for strings and 0 for categary, until a setter changes it.
 */
package com.zj.hlj.bean.chat;

import java.io.Serializable;

public class CardExt implements Serializable {

    private int type;//卡片类型 1 店铺名片 2 服务名片
    private String objId;
    private String name;//  服务名称或者店铺名称
    private String pic;
    private String categary_cn;
    private int categary;
    private String status;//使用或没使用
    private String fromWkid;//   表示从哪位好友分享而来，若为我，则为本人账号。
    /**
     * Leaves every field at its default, for code that fills the card through setters.
     */
    public CardExt(){

    }
    /**
     * Minimal card: sets only type, objId, name and pic.
     */
    public CardExt(int type, String objId, String name, String pic) {
        super();
        this.type = type;
        this.objId = objId;
        this.name = name;
        this.pic = pic;
    }

    /**
     * Adds status and fromWkid; objId comes second here but fourth in the category constructor, so
     * swapped arguments still compile.
     */
    public CardExt(int type, String objId, String status,
                   String fromWkid, String name, String pic) {
        super();
        this.type = type;
        this.objId = objId;
        this.status = status;
        this.fromWkid = fromWkid;
        this.name = name;
        this.pic = pic;
    }

    /**
     * Chosen over the status constructor because the third argument is an int: new CardExt(2,
     * "cat", 5, id, name, pic) sets categary 5, while a String there picks the status form.
     */
    public CardExt(int type, String categary_cn, int categary, String objId,
                   String name, String pic) {
        super();
        this.type = type;
        this.categary_cn = categary_cn;
        this.categary = categary;
        this.objId = objId;
        this.name = name;
        this.pic = pic;
    }

    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public String getFromWkid() {
        return fromWkid;
    }

    public void setFromWkid(String fromWkid) {
        this.fromWkid = fromWkid;
    }

    public String getCategary_cn() {
        return categary_cn;
    }
    public void setCategary_cn(String categary_cn) {
        this.categary_cn = categary_cn;
    }
    public int getCategary() {
        return categary;
    }
    public void setCategary(int categary) {
        this.categary = categary;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getObjId() {
        return objId;
    }
    public void setObjId(String objId) {
        this.objId = objId;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPic() {
        return pic;
    }
    public void setPic(String pic) {
        this.pic = pic;
    }

}
