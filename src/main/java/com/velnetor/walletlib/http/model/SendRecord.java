/*
 * One send history row with mostly string fields and two int fields, type and isEffect.
 */
package com.velnetor.walletlib.http.model;

public class SendRecord {

    public int type;

    public String moneyYuan;

    public String payTime;

    public String num;

    public String receiveNum;

    public String id;

    public int isEffect;


}
