/*
 * One page of trade detail entries plus the total page count.
 */
package com.velnetor.rplib.http.model;

import java.util.List;

public class TradeDetailListModel extends BaseModel {
    public int pageCount;
    public List<TradeItemDetail> details;


}
