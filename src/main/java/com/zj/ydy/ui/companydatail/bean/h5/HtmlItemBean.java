package com.zj.ydy.ui.companydatail.bean.h5;

import java.io.Serializable;

public class HtmlItemBean implements Serializable {
}
