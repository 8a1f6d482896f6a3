/*
 * Fills rows for enforcement records in the enforced_person_item layout. The four text views show
 * the anno field, the enforcement subject, the executing court and the filing date, using the
 * label-and-value helpers from ListBaseAdapter.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.enforced.EnforcedItemBean;

import java.util.List;

public class EnforcedAdapter extends ListBaseAdapter<EnforcedItemBean> {

    public EnforcedAdapter(List<EnforcedItemBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setData(BaseHolder holder, int position) {

        // The first call passes an empty label so that only the value shows. The others prefix a
        // label such as "执行法院:" and leave empty values to the helper.
        str2TextView("", mList.get(position).getAnno(), ((EnforcedViewHolder) holder).mTv1);
        str2TextView("执行标的:", mList.get(position).getBiaodi(), ((EnforcedViewHolder) holder).mTv2);
        str2TextView("执行法院:", mList.get(position).getExecuteGov(), ((EnforcedViewHolder) holder).mTv3);
        setDate2TextView("立案时间:", mList.get(position).getLiandate(), ((EnforcedViewHolder) holder).mTv4);
    }

    @Override
    protected int getView() {
        return R.layout.enforced_person_item;
    }

    @Override
    protected BaseHolder getHolder() {
        return new EnforcedViewHolder();
    }

    /**
     * Unlike CourtNoticeAdapter's holder, iv_jt is not bound, so the arrow in the shared layout is
     * never touched by this adapter.
     */
    static class EnforcedViewHolder extends BaseHolder {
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
