/*
 * Marker object at the end of a list; hasMore defaults to false until it is set.
 */
package com.velnetor.rplib.bean;

/**
 * 列表最后的“加载更多”项
 */
public class LoadMoreItem {
    public boolean hasMore;
}
