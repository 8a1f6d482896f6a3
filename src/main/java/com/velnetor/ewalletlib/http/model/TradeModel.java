/*
 * Top-up request result, carrying the server's trade_id along with the status.
 */
package com.velnetor.ewalletlib.http.model;

/**
 * 充值申请结果
 */
public class TradeModel extends BaseModel {
    public String trade_id;
}
