/*
 * Response model carrying a single trade_id string.
 */
package com.velnetor.walletlib.http.model;

public class TradeIdResult extends BaseModel {

    public String trade_id;
}
