package com.zj.ydy.ui.companydatail.bean.brand.detail;

import java.io.Serializable;

public class FlowItemsBean implements Serializable {
}
