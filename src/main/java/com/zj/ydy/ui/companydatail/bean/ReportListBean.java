/*
 * Gathers one report's data: publishDate and year as text, one AssetsDataBean and one
 * ReportBaseMsgBean, and lists of StockChangeBean, InvestInfoBean, PartnerPayBean and WebSiteBean
 * entries. Each accessor stores or returns the reference it is given, so lists stay shared with
 * whoever set them, and any field may be null until set. No method here parses year or
 * publishDate, so their format is whatever the producer supplied.
 */
package com.zj.ydy.ui.companydatail.bean;

import com.zj.ydy.ui.companydatail.bean.report.AssetsDataBean;
import com.zj.ydy.ui.companydatail.bean.report.InvestInfoBean;
import com.zj.ydy.ui.companydatail.bean.report.PartnerPayBean;
import com.zj.ydy.ui.companydatail.bean.report.ReportBaseMsgBean;
import com.zj.ydy.ui.companydatail.bean.report.StockChangeBean;
import com.zj.ydy.ui.companydatail.bean.report.WebSiteBean;

import java.io.Serializable;
import java.util.List;

public class ReportListBean implements Serializable {
    private String publishDate;
    private String year;
    private AssetsDataBean assetsData;
    private ReportBaseMsgBean basicInfoData;
    /**
     * changeList and stockChangeList have the same element type, StockChangeBean, but are separate
     * fields; setting one never touches the other.
     */
    private List<StockChangeBean> changeList;
    private List<InvestInfoBean> investInfoList;
    private List<PartnerPayBean> partnerList;
    private List<StockChangeBean> stockChangeList;
    /**
     * Serializing this record walks every list, so each element type must be serializable too, or
     * writing fails with NotSerializableException.
     */
    private List<WebSiteBean> webSiteList;

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public AssetsDataBean getAssetsData() {
        return assetsData;
    }

    public void setAssetsData(AssetsDataBean assetsData) {
        this.assetsData = assetsData;
    }

    public ReportBaseMsgBean getBasicInfoData() {
        return basicInfoData;
    }

    public void setBasicInfoData(ReportBaseMsgBean basicInfoData) {
        this.basicInfoData = basicInfoData;
    }

    public List<StockChangeBean> getChangeList() {
        return changeList;
    }

    public void setChangeList(List<StockChangeBean> changeList) {
        this.changeList = changeList;
    }

    public List<InvestInfoBean> getInvestInfoList() {
        return investInfoList;
    }

    public void setInvestInfoList(List<InvestInfoBean> investInfoList) {
        this.investInfoList = investInfoList;
    }

    public List<PartnerPayBean> getPartnerList() {
        return partnerList;
    }

    public void setPartnerList(List<PartnerPayBean> partnerList) {
        this.partnerList = partnerList;
    }

    public List<StockChangeBean> getStockChangeList() {
        return stockChangeList;
    }

    public void setStockChangeList(List<StockChangeBean> stockChangeList) {
        this.stockChangeList = stockChangeList;
    }

    public List<WebSiteBean> getWebSiteList() {
        return webSiteList;
    }

    public void setWebSiteList(List<WebSiteBean> webSiteList) {
        this.webSiteList = webSiteList;
    }
}
