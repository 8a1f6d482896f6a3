/*
 * One page of transaction records, with the total page count used to bound paging.
 */
package com.velnetor.ewalletlib.http.model;

import java.util.List;

/**
 * 一页交易流水，pageCount为总页数
 */
public class TradeDetailListModel extends BaseModel {
    public int pageCount;
    public List<TradeItemDetail> details;
}
