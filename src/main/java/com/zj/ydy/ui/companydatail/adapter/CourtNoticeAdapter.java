/*
 * Fills court notice rows using enforced_person_item, the layout EnforcedAdapter also uses. Each
 * row hides the arrow image and shows the party, the notice type, the announcing court and the
 * publication date in its four text views. The text and date formatting is left to the base class
 * helpers.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.courtnotice.CourtNoticeItemBean;

import java.util.List;

public class CourtNoticeAdapter extends ListBaseAdapter<CourtNoticeItemBean> {

    public CourtNoticeAdapter(List<CourtNoticeItemBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setData(BaseHolder holder, int position) {
        ((CourtNoticeViewHolder) holder).mIvJt.setVisibility(View.GONE);
        // The arrow is hidden on every bind, so a recycled row never shows it. Labels are joined
        // before the helper call, so a null category or court reaches the helper as the label
        // followed by the text "null", never as an empty value.
        str2TextView(mList.get(position).getParty(), ((CourtNoticeViewHolder) holder).mTv1);
        str2TextView("公告类型:" + mList.get(position).getCategory(), ((CourtNoticeViewHolder) holder).mTv2);
        str2TextView("公告人:" + mList.get(position).getCourt(), ((CourtNoticeViewHolder) holder).mTv3);
        // The date helper takes the label and the value separately, unlike the three calls above.
        setDate2TextView("刊登日期:", mList.get(position).getPublishedDate(), ((CourtNoticeViewHolder) holder).mTv4);
    }

    @Override
    protected int getView() {
        return R.layout.enforced_person_item;
    }

    @Override
    protected BaseHolder getHolder() {
        return new CourtNoticeViewHolder();
    }

    /**
     * Binds iv_jt in addition to the four text views so setData can hide the arrow.
     */
    static class CourtNoticeViewHolder extends BaseHolder {
        @BindView(R.id.tv1)
        TextView mTv1;
        @BindView(R.id.tv2)
        TextView mTv2;
        @BindView(R.id.tv3)
        TextView mTv3;
        @BindView(R.id.tv4)
        TextView mTv4;
        @BindView(R.id.iv_jt)
        ImageView mIvJt;
    }
}
