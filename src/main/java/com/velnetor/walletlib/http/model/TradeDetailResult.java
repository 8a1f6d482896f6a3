/*
 * Paged response holding a page count and a list of TradeItemDetail rows.
 */
package com.velnetor.walletlib.http.model;

import java.util.List;

public class TradeDetailResult extends BaseModel{

    public int pageCount;

    public List<TradeItemDetail> details;
}
