package com.zj.ydy.ui.companydatail.bean;

import com.zj.ydy.ui.enterprise.bean.PartnersBean;

/**
 * 变更记录中的股东信息，同企业股东信息
 */
public class ChangeRecordsPartnerBean extends PartnersBean {
}
