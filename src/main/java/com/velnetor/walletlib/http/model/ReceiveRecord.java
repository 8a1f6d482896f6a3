/*
 * One receive history row with int flags and string amount, time and id.
 */
package com.velnetor.walletlib.http.model;

public class ReceiveRecord {

    public int type;

    public String moneyYuan;

    public String activateTime;

    public int isBLuck;

    public int isGroup;

    public String redEnvelop_id;

}
