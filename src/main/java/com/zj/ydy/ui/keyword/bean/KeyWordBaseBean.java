/*
 * Groups a company's keyword names with the click records of its keywords.
 */
package com.zj.ydy.ui.keyword.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KeyWordBaseBean implements Serializable
{
    //企业关键词
    private List<String> companyKeyword;

    //关键词点击记录
    private List<KeyWordClickBean> cKList;


    public List<String> getCompanyKeyword()
    {
        // Null reads as a new empty list, so adding to the result changes nothing in the bean;
        // getcKList has no such fallback.
        return companyKeyword == null ? new ArrayList<String>() : companyKeyword;
    }

    public void setCompanyKeyword(List<String> companyKeyword)
    {
        this.companyKeyword = companyKeyword;
    }

    public List<KeyWordClickBean> getcKList()
    {
        return cKList;
    }

    public void setcKList(List<KeyWordClickBean> cKList)
    {
        this.cKList = cKList;
    }
}
