/*
 * Holds the statistics for one keyword label: durTime, the label name, search and click counts,
 * and an int id. KeywordStatisticsAdapter shows lableName and both counts, then passes the whole
 * object to KeyWordDetailActivity as the "bean" extra, which needs Serializable.
 */
package com.zj.ydy.ui.keyword.bean;

import java.io.Serializable;

public class StatisticsItemBean implements Serializable
{

    //有效期
    private long durTime;
    private String lableName;
    private int searchCount;
    private int clickCount;
    private int id;

    public long getDurTime()
    {
        return durTime;
    }

    public void setDurTime(long durTime)
    {
        this.durTime = durTime;
    }

    public String getLableName()
    {
        return lableName;
    }

    public void setLableName(String lableName)
    {
        this.lableName = lableName;
    }

    public int getSearchCount()
    {
        return searchCount;
    }

    public void setSearchCount(int searchCount)
    {
        this.searchCount = searchCount;
    }

    public int getClickCount()
    {
        return clickCount;
    }

    public void setClickCount(int clickCount)
    {
        this.clickCount = clickCount;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }
}
