/*
 * Shows keyword statistics rows: each StatisticsItemBean gives a label plus its click and search
 * counts, and tapping the row's top area opens KeyWordDetailActivity with the whole bean. Both
 * counts are drawn as two-line texts whose caption line is handed to TextSpanUtil as the span
 * target.
 */
package com.zj.ydy.ui.keyword.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.TextSpanUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.keyword.KeyWordDetailActivity;
import com.zj.ydy.ui.keyword.bean.StatisticsItemBean;

import java.util.List;

public class KeywordStatisticsAdapter extends ListBaseAdapter<StatisticsItemBean>
{
    public KeywordStatisticsAdapter(List<StatisticsItemBean> mList, Context mContext)
    {
        super(mList, mContext);
    }

    @Override
    protected void setData(BaseHolder holder, int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Final so the click listener below can capture it; each bind sets a new listener holding
        // the current row's bean, replacing the one left on this view by an earlier position.
        final StatisticsItemBean itemBean = mList.get(position);
        viewHolder.mTvName.setText(itemBean.getLableName());

        // For a click count of 12 the text is "12\n点击数", and "点击数" is passed as the span target
        // with a fixed colour and size 15; the search count below is built the same way.
        String clickStr = itemBean.getClickCount() + "\n点击数";
        TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(mContext, viewHolder.mTvClickNum,
                clickStr, "点击数", Color.parseColor("#929292"), 15);


        String searchStr = itemBean.getSearchCount() + "\n搜索数";
        TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(mContext, viewHolder.mTvSearchNum,
                searchStr, "搜索数",  Color.parseColor("#929292"), 15);



        viewHolder.mRlTop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Bundle bundle = new Bundle();
                // The bean travels as a Serializable extra under the key "bean", which is why
                // StatisticsItemBean implements Serializable.
                bundle.putSerializable("bean", itemBean);
                IntentUtil.startActivity(mContext, KeyWordDetailActivity.class, bundle);
            }
        });
    }

    @Override
    protected int getView()
    {
        return R.layout.keyword_statistics_item_layout;
    }

    @Override
    protected BaseHolder getHolder()
    {
        return new ViewHolder();
    }

    class ViewHolder extends BaseHolder
    {
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_click_num)
        TextView mTvClickNum;
        @BindView(R.id.tv_search_num)
        TextView mTvSearchNum;
        @BindView(R.id.rl_top)
        RelativeLayout mRlTop;
    }
}
