/*
 * Bound enterprise accounts as a list, together with whether a transaction password is set.
 */
package com.velnetor.ewalletlib.http.model;

import java.util.List;

/**
 * 已绑定的企业账户列表
 */
public class BankCardListResponse extends BaseModel {
    public int isHasTranPwd;
    public List<BankCard> cardList;
}
