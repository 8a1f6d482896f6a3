/*
 * Reply holding the transfer limit as a string, plus the inherited status fields.
 */
package com.velnetor.rplib.http.model;

/**
 * 描述：查询使用原路退回的转账限额
 */

public class TransferLimitModel extends BaseModel {
    public String transferLimit;
}
