/*
 * One page of received packets from receiveHistory. ReceiveHistoryFragment requests more pages
 * only while currentPage <= maxPage.
 */
package com.velnetor.rplib.http.model;

import java.util.List;

/**
 * 收到的红包记录（一页）；第一页带汇总
 */
public class GrabDetailResponse extends BaseModel {
    public String nickName;
    public String avatar;
    public String receiveMoney;// 共收到（元）
    public int receiveCount;// 收到个数
    public int receiceLuckCount;// 手气最佳次数
    public int maxPage;
    public List<ReceiveRpItemModel> receiveHistoryList;
}
