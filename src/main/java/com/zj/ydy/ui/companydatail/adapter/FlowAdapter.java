/*
 * Adapter for the process steps of a trademark. Each row shows a step date and the step name,
 * bound through the ListBaseAdapter helpers.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.brand.detail.FlowItemsBean;

import java.util.List;

/**
 * 商标详情：商标流程（日期与流程名）
 */
public class FlowAdapter extends ListBaseAdapter<FlowItemsBean> {

    public FlowAdapter(List<FlowItemsBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setData(BaseHolder holder, int position) {
        // The empty prefix makes the date appear on its own. Formatting and null handling belong
        // to setDate2TextView in the base class.
        setDate2TextView("", mList.get(position).getFlowDate(), ((ViewHolder) holder).date_tv);
        str2TextView(mList.get(position).getFlowItem(), ((ViewHolder) holder).flow_tv);
    }

    @Override
    protected int getView() {
        return R.layout.brand_flow_item_layout;
    }

    @Override
    protected BaseHolder getHolder() {
        return new ViewHolder();
    }

    static class ViewHolder extends BaseHolder {
        @BindView(R.id.date_tv)
        TextView date_tv;
        @BindView(R.id.flow_tv)
        TextView flow_tv;
    }
}
