package com.velnetor.rplib.http.model;

/**
 * One row of a sent red-packet history list; plain fields filled from the response.
 */
public class SendRpItemModel {
    /**
     * 红包记录
     */
    public String num;
    public int type;//红包类型
    public String moneyYuan; //发元宝数量
    public String payTime;//领取/发送时间
    public String receiveNum; //领取个数/总个数
    public int isEffect;//是否过期，0代表正常、1代表没领完 2代表过期
}
