/*
 * One received packet; the history list joins its three fields on a single line.
 */
package com.velnetor.rplib.http.model;

/**
 * 收到的一个红包
 */
public class ReceiveRpItemModel {
    public String sendName;// 发红包的人
    public String moneyYuan;// 金额（元）
    public String receiveTime;// 领取时间
}
