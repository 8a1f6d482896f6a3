package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

public class ChangeRecordsPartnerBean implements Serializable {
}
