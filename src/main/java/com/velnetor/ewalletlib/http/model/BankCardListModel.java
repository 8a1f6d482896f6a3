/*
 * Response that carries the supported banks, each a BankCard2 with a name and a logo.
 */
package com.velnetor.ewalletlib.http.model;

import java.util.List;

/**
 * 支持的银行列表
 */
public class BankCardListModel extends BaseModel {
    public List<BankCard2> cardList;
}
