/*
 * Shows patent records in list rows: setData writes the title, legal status, publication date and
 * publication number into four text views through the base class helpers, then chooses the text
 * and background of a tag view from the record's kind description. The layout and holder reach the
 * base class through getView and getHolder, and setData casts the holder it receives back to the
 * MyViewHolder type that getHolder creates.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.patent.PatentItemBean;

import java.util.List;

public class PatentAdapter extends ListBaseAdapter<PatentItemBean> {

    /**
     * Zero unless the three-argument constructor supplies a value.
     */
    private int status = 0;

    public PatentAdapter(List<PatentItemBean> list, Context context) {
        super(list, context);
    }

    public PatentAdapter(List<PatentItemBean> list, Context context, int status) {
        super(list, context);
        this.status = status;
    }

    @Override
    protected int getView() {
        return R.layout.patent_item;
    }

    @Override
    protected void setData(BaseHolder holder, int position) {

        str2TextView(mList.get(position).getTitle(), ((MyViewHolder) holder).mTv1);
        // The label and value go to the helper as separate arguments rather than being joined here
        // as in OpenCourtAdapter.
        str2TextView("法律状态:", mList.get(position).getLegalStatusDesc(), ((MyViewHolder) holder).mTv2);
        str2TextView("公布日期:", mList.get(position).getPublicationDate(), ((MyViewHolder) holder).mTv3);
        setDate2TextView("授权公布号:", mList.get(position).getPublicationNumber(), ((MyViewHolder) holder).mTv4);
        // Comparing from the literal side means a null kind description fails every branch instead
        // of throwing; when the description matches none of the four kinds, this call sets neither
        // the tag's text nor its background.
        if ("发明公布".equals(mList.get(position).getKindCodeDesc())) {
            ((MyViewHolder) holder).mTvSign.setText("发明公布");
            ((MyViewHolder) holder).mTvSign.setBackgroundResource(R.drawable.theme_color_btn_normal_shape);
        } else if ("发明授权".equals(mList.get(position).getKindCodeDesc())) {
            ((MyViewHolder) holder).mTvSign.setText("发明授权");
            ((MyViewHolder) holder).mTvSign.setBackgroundResource(R.drawable.color_fe8787_shape);
        } else if ("实用新型".equals(mList.get(position).getKindCodeDesc())) {
            ((MyViewHolder) holder).mTvSign.setText("实用新型");
            ((MyViewHolder) holder).mTvSign.setBackgroundResource(R.drawable.color_02c46e_shape);
        } else if ("外观设计".equals(mList.get(position).getKindCodeDesc())) {
            ((MyViewHolder) holder).mTvSign.setText("外观设计");
            ((MyViewHolder) holder).mTvSign.setBackgroundResource(R.drawable.color_ff7f01_shape);
        }
    }

    @Override
    protected BaseHolder getHolder() {
        return new MyViewHolder();
    }

    /**
     * ButterKnife binds these by id, so patent_item must contain tv1 to tv4 and tv_sign.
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
        @BindView(R.id.tv_sign)
        TextView mTvSign;
    }
}
