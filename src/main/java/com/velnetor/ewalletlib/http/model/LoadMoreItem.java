/*
 * Marker entry at the end of a list; hasMore starts true, so a new marker offers to load more.
 */
package com.velnetor.ewalletlib.http.model;

/**
 * 列表底部的加载更多项
 */
public class LoadMoreItem {
    public boolean hasMore = true;
}
