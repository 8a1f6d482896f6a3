package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.copyright.CopyrightItemBean;

import java.util.List;

public class SoftwareAdapter extends ListBaseAdapter<CopyrightItemBean> {

    public SoftwareAdapter(List<CopyrightItemBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected int getView() {
        return R.layout.enforced_person_item;
    }

    @Override
    protected void setData(BaseHolder holder, int position) {
        str2TextView("", mList.get(position).getName(), ((MyViewHolder) holder).mTv1);
        ((MyViewHolder) holder).mTv2.setVisibility(View.GONE);
        str2TextView("登记号:", mList.get(position).getRegisterNo(), ((MyViewHolder) holder).mTv3);
        // The approval date uses the date helper, while the name and number use str2TextView.
        setDate2TextView("登记批准日期:", mList.get(position).getRegisterAperDate(), ((MyViewHolder) holder).mTv4);
    }

    @Override
    protected BaseHolder getHolder() {
        return new MyViewHolder();
    }

    /**
     * ButterKnife binds these by id, so the layout must define tv1 to tv4.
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
    }
}
