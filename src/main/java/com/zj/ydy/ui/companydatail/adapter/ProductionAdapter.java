package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.copyright.CopyrightItemBean;

import java.util.List;

public class ProductionAdapter extends ListBaseAdapter<CopyrightItemBean> {
    public ProductionAdapter(List<CopyrightItemBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected int getView() {
        return R.layout.ip_productuon_item;
    }

    @Override
    protected void setData(BaseHolder holder, int position) {
        // An empty label leaves the name standing alone while still using the same labelled helper
        // as the other fields.
        str2TextView("", mList.get(position).getName(), ((MyViewHolder) holder).mTv1);
        str2TextView("类型:", mList.get(position).getCategory(), ((MyViewHolder) holder).mTv2);
        str2TextView("登记号:", mList.get(position).getRegisterNo(), ((MyViewHolder) holder).mTv3);
        // All three dates use the date helper, while the three text fields above use str2TextView.
        setDate2TextView("登记日期:", mList.get(position).getRegisterDate(), ((MyViewHolder) holder).mTv4);
        setDate2TextView("完成日期:", mList.get(position).getFinishDate(), ((MyViewHolder) holder).mTv5);
        setDate2TextView("首次发表日期:", mList.get(position).getPublishDate(), ((MyViewHolder) holder).mTv6);
    }

    @Override
    protected BaseHolder getHolder() {
        return new MyViewHolder();
    }

    /**
     * ButterKnife binds these by id, so the layout must define tv1 to tv6.
     */
    static class MyViewHolder extends BaseHolder {
        @BindView(R.id.tv1)
        TextView mTv1;
        @BindView(R.id.tv2)
        TextView mTv2;
        @BindView(R.id.tv3)
        TextView mTv3;
        @BindView(R.id.tv4)
        TextView mTv4;
        @BindView(R.id.tv5)
        TextView mTv5;
        @BindView(R.id.tv6)
        TextView mTv6;
    }
}
