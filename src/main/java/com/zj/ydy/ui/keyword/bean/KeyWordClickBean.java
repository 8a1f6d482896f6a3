/*
 * Describes one keyword of the user: its name, remaining and already-used click counts, the kid
 * key used to open its full clicker list, and the people who clicked it.
 */
package com.zj.ydy.ui.keyword.bean;

import java.io.Serializable;
import java.util.List;

public class KeyWordClickBean implements Serializable
{
    //关键词名称
    private String keyWordName;

    //关键词剩余点击次数
    private int clickCount;

    //关键词已点击次数
    private int clickCountEd;

    private String kid;

    /**
     * Shown in a nested list by MineKeyWordListAdapter; since the bean is Serializable, every
     * element must be Serializable too for the bean to serialise.
     */
    private List<KeyWordClickerInfoBean> clickPeoples;


    public List<KeyWordClickerInfoBean> getClickPeoples()
    {
        return clickPeoples;
    }

    public void setClickPeoples(List<KeyWordClickerInfoBean> clickPeoples)
    {
        this.clickPeoples = clickPeoples;
    }

    public String getKeyWordName()
    {
        return keyWordName;
    }

    public void setKeyWordName(String keyWordName)
    {
        this.keyWordName = keyWordName;
    }

    public int getClickCount()
    {
        return clickCount;
    }

    public void setClickCount(int clickCount)
    {
        this.clickCount = clickCount;
    }

    public int getClickCountEd()
    {
        return clickCountEd;
    }

    public void setClickCountEd(int clickCountEd)
    {
        this.clickCountEd = clickCountEd;
    }

    public String getKid()
    {
        return kid;
    }

    public void setKid(String kid)
    {
        this.kid = kid;
    }
}
