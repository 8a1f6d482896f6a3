/*
 * Search-result adapter for the add screen. It reuses the apply-screen adapter and changes only
 * where the keyword comes from: the hosting AddApplyActivity.
 */
package com.zj.ydy.ui.applymanage.adapter;

import android.content.Context;

import com.zj.ydy.ui.applymanage.AddApplyActivity;
import com.zj.ydy.ui.enterprise.bean.EnterpriseSearchBean;

import java.util.List;

/**
 * 新增推广时的企业搜索结果，同申请页的企业搜索结果
 */
public class SearchEnterpriseAdapter extends com.zj.ydy.ui.apply.adapter.SearchEnterpriseAdapter {

    public SearchEnterpriseAdapter(Context context, List<EnterpriseSearchBean> list) {
        super(context, list);
    }

    @Override
    protected String keyword() {
        // Any other host context gets an empty keyword rather than a ClassCastException.
        return context instanceof AddApplyActivity ? ((AddApplyActivity) context).keyword : "";
    }
}
