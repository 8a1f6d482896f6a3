/*
 * Shows a list of strings, one per row of brand_server_item_layout, each in that row's server_tv.
 * getView, getHolder and setData override ListBaseAdapter hooks that supply the layout, the holder
 * and the row text.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.ydy.R;

import java.util.List;

/**
 * 商标详情：商品/服务项目
 */
public class ServerAdapter extends ListBaseAdapter<String> {

    public ServerAdapter(List<String> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setData(BaseHolder holder, int position) {
        // The holder must be the ViewHolder that getHolder creates, or this cast throws
        // ClassCastException.
        str2TextView(mList.get(position), ((ViewHolder) holder).server_tv);
    }

    @Override
    protected int getView() {
        return R.layout.brand_server_item_layout;
    }

    @Override
    protected BaseHolder getHolder() {
        return new ViewHolder();
    }

    static class ViewHolder extends BaseHolder {
        /**
         * ButterKnife fills this field from R.id.server_tv, so it must stay non-private and
         * non-static.
         */
        @BindView(R.id.server_tv)
        TextView server_tv;
    }
}
