/*
 * Response model carrying a single list of BankCard entries named bankList.
 */
package com.velnetor.walletlib.http.model;

import java.util.List;

public class BankListResult extends BaseModel {
    public List<BankCard> bankList;
}
