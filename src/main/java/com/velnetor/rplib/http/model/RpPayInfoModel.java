package com.velnetor.rplib.http.model;

/**
 * Payment info for sending a packet; money values are kept as strings exactly as received.
 */
public class RpPayInfoModel extends BaseModel {
    public String limitMoney;//每日限额
    public String leftMoney;//今日剩余额度
    public String token_id;//红包发放令牌
    public String realName;
    public String payUrl;//支付链接
    public String paramStr;
    public String envelopeId; //惠包类型 105：普通红包 106：拼手气红包 107 固定红包
    public String hasCompInfo; // 0 代表未采集公司信息 1代表已采集
}
