/*
 * Plain Serializable holder for one keyword search result: durTime, searchCount, an int isPay, the
 * company name and idCode. Unset fields keep Java defaults, 0 for the numbers and null for the
 * strings.
 */
package com.zj.ydy.ui.keyword.bean;

import java.io.Serializable;

public class KeyWordSearchResultBean implements Serializable
{
    private long durTime;
    private int searchCount;
    private int isPay;
    private String companyName; //企业名称
    private String idCode;

    public long getDurTime()
    {
        return durTime;
    }

    public void setDurTime(long durTime)
    {
        this.durTime = durTime;
    }

    public int getSearchCount()
    {
        return searchCount;
    }

    public void setSearchCount(int searchCount)
    {
        this.searchCount = searchCount;
    }

    public int getIsPay()
    {
        return isPay;
    }

    public void setIsPay(int isPay)
    {
        this.isPay = isPay;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    public String getIdCode()
    {
        return idCode;
    }

    public void setIdCode(String idCode)
    {
        this.idCode = idCode;
    }
}
