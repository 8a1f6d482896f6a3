/*
 * Binds court-notice records to list rows: the base ListBaseAdapter gets the row layout from
 * getView and a holder from getHolder, and setData copies five fields of the record at the given
 * position into that holder's text views through the base helper str2TextView.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.courtnotice.CourtNoticeItemBean;

import java.util.List;

public class OpenCourtAdapter extends ListBaseAdapter<CourtNoticeItemBean> {

    public OpenCourtAdapter(List<CourtNoticeItemBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setData(BaseHolder holder, int position) {
        // The cast relies on the holder passed in being the CourtNoticeViewHolder that getHolder
        // creates; any other BaseHolder subtype would throw ClassCastException here.
        str2TextView(mList.get(position).getCaseReason(), ((CourtNoticeViewHolder) holder).mTv1);
        str2TextView(mList.get(position).getCaseNo(), ((CourtNoticeViewHolder) holder).mTv2);
        str2TextView(mList.get(position).getProsecutorlist(), ((CourtNoticeViewHolder) holder).mTv3);
        str2TextView(mList.get(position).getDefendantlist(), ((CourtNoticeViewHolder) holder).mTv4);
        // The label and date are joined before the helper is called, so a null date reaches the
        // view as the label followed by the text "null".
        str2TextView("开庭日期:" + mList.get(position).getLianDate(), ((CourtNoticeViewHolder) holder).mTv5);

    }

    @Override
    protected int getView() {
        return R.layout.open_court_item;
    }

    @Override
    protected BaseHolder getHolder() {
        return new CourtNoticeViewHolder();
    }

    /**
     * ButterKnife fills these fields from the views with matching ids, so open_court_item must
     * define tv1 through tv5.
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
        @BindView(R.id.tv5)
        TextView mTv5;
    }
}
