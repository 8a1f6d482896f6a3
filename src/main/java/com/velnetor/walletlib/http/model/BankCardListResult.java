/*
 * Response model pairing a list of BankCard entries with an int password flag.
 */
package com.velnetor.walletlib.http.model;

import java.util.List;

public class BankCardListResult extends BaseModel{

    public List<BankCard> accountList;

    public int isSetPwd;
}
