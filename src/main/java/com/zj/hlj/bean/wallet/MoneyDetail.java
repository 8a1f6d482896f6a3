/*
 * One wallet statement line: title, amount, an int cost type, a long creation time, and handler
 * name, company, position and related company. The amount is text whose sign carries the
 * direction, so callers must inspect the string rather than a number.
 */
package com.zj.hlj.bean.wallet;

import java.io.Serializable;

/**
 * 钱包明细
 */
public class MoneyDetail implements Serializable {

    private String title;
    /**
     * For example "-5.00" is an expense and "5.00" is not. Parsing to a number keeps the sign.
     */
    private String cost;//带“-”是支出
    /**
     * An unset bean also reads 0, so an empty object looks like a registration entry.
     */
    private int costType;//0注册成功 1邀请成功
    private long createTime;
    private String handlerName;
    private String handlerCompany;
    private String position;
    private String relatedHandlerCompany;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public int getCostType() {
        return costType;
    }

    public void setCostType(int costType) {
        this.costType = costType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getHandlerCompany() {
        return handlerCompany;
    }

    public void setHandlerCompany(String handlerCompany) {
        this.handlerCompany = handlerCompany;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRelatedHandlerCompany() {
        return relatedHandlerCompany;
    }

    public void setRelatedHandlerCompany(String relatedHandlerCompany) {
        this.relatedHandlerCompany = relatedHandlerCompany;
    }
}
