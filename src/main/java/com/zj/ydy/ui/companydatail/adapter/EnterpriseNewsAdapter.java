/*
 * Adapter for company news rows: title, source and publish date. Layout, holder creation and
 * binding are split across the three overrides that ListBaseAdapter calls.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.EnterpriseNewsBean;

import java.util.List;

/**
 * 企业新闻：标题、来源、发布日期
 */
public class EnterpriseNewsAdapter extends ListBaseAdapter<EnterpriseNewsBean> {

    public EnterpriseNewsAdapter(List<EnterpriseNewsBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setData(BaseHolder holder, int position) {
        // Text rendering, including how null values appear, is handled by the base class helpers.
        // This method only chooses the prefixes: "来源：" for the source and none for the date.
        EnterpriseNewsBean bean = mList.get(position);
        str2TextView(bean.getTitle(), ((ViewHolder) holder).title_tv);
        str2TextView("来源：", bean.getSource(), ((ViewHolder) holder).source_tv);
        setDate2TextView("", bean.getPublishTime(), ((ViewHolder) holder).date_tv);
    }

    @Override
    protected int getView() {
        return R.layout.enterprise_news_item_layout;
    }

    @Override
    protected BaseHolder getHolder() {
        return new ViewHolder();
    }

    static class ViewHolder extends BaseHolder {
        @BindView(R.id.title_tv)
        TextView title_tv;
        @BindView(R.id.source_tv)
        TextView source_tv;
        @BindView(R.id.date_tv)
        TextView date_tv;
    }
}
