/*
 * Paged response for send history: user summary totals and maxPage, plus a page of SendRecord
 * rows.
 */
package com.velnetor.walletlib.http.model;

import java.util.List;

public class SendHistoryResult extends BaseModel {
    public String nickName;

    public String avatar;

    public String sendMoney;

    public int sendCount;

    public int maxPage;

    public List<SendRecord> sendHistoryList;
}
