/*
 * List adapter for the parties named in a court-hearing notice. ListBaseAdapter supplies the
 * layout via getView, the holder via getHolder and per-row binding via setData. One type value
 * applies to every row of an adapter instance.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.opencourt.ProsecutorBean;

import java.util.List;

/**
 * 开庭公告的当事人：type 1 为原告（可点击查看公司，名字显示为链接色），0 为被告
 */
public class AppealAdapter extends ListBaseAdapter<ProsecutorBean> {

    /**
     * Set once in the constructor. Only the value 1 selects the link colour; any other value gets
     * the plain colour.
     */
    private int type;

    public AppealAdapter(List<ProsecutorBean> list, Context context, int type) {
        super(list, context);
        this.type = type;
    }

    @Override
    protected void setData(BaseHolder holder, int position) {
        // The colour is set on every bind, not only when a row is created, so a recycled row never
        // keeps a stale colour.
        str2TextView(mList.get(position).getName(), ((ViewHolder) holder).name_tv);
        ((ViewHolder) holder).name_tv.setTextColor(mContext.getResources()
                .getColor(type == 1 ? R.color.color_7d99d1 : R.color.color_333333));
    }

    @Override
    protected int getView() {
        return R.layout.appeal_item_layout;
    }

    @Override
    protected BaseHolder getHolder() {
        return new ViewHolder();
    }

    static class ViewHolder extends BaseHolder {
        @BindView(R.id.name_tv)
        TextView name_tv;
    }
}
