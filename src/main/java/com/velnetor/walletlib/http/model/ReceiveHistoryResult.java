/*
 * Paged response for receive history: user summary totals and maxPage, plus one page of
 * ReceiveRecord entries.
 */
package com.velnetor.walletlib.http.model;

import java.util.List;

public class ReceiveHistoryResult extends BaseModel {

    public String nickName;

    public String avatar;

    public String receiveMoney;

    public int receiveCount;

    public int receiceLuckCount;

    public int maxPage;

    public List<ReceiveRecord> receiveHistoryList;

}
