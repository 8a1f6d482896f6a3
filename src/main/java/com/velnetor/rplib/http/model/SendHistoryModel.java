/*
 * Sent red-packet history: sender totals and profile, one page of record items, and the page count
 * used for paging.
 */
package com.velnetor.rplib.http.model;

import java.util.List;

public class SendHistoryModel extends BaseModel {
    public String sendMoney;
    public int sendCount;
    public String nickName;
    public String avatar;
    public List<SendRpItemModel> sendHistoryList;
    public int maxPage;
}
