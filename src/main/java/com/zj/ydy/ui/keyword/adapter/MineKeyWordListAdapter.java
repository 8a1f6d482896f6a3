/*
 * Renders the user's own keywords, one row per KeyWordClickBean: name, clicked and remaining
 * counts, a nested list of the people who clicked, and a load-more link. Tapping a person opens
 * their user detail page by wkId; load-more opens KeyWordClickerListActivity with the keyword's
 * kid under the key "id".
 */
package com.zj.ydy.ui.keyword.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.util.TextSpanUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.keyword.KeyWordClickerListActivity;
import com.zj.ydy.ui.keyword.bean.KeyWordClickBean;
import com.zj.ydy.ui.keyword.bean.KeyWordClickerInfoBean;

import java.util.List;

public class MineKeyWordListAdapter extends ListBaseAdapter<KeyWordClickBean>
{
    public MineKeyWordListAdapter(List<KeyWordClickBean> mList, Context mContext)
    {
        super(mList, mContext);
    }

    @Override
    protected void setData(BaseHolder holder, final int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        final KeyWordClickBean itemBean = mList.get(position);
        viewHolder.kew_word_tv.setText(itemBean.getKeyWordName());

        // With clickCountEd 5 the text is "已点击：5" and the span target is "5", so here the number
        // is styled, the reverse of KeywordStatisticsAdapter, which styles the caption.
        String clickStr = "已点击：" + itemBean.getClickCountEd();
        TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(mContext, viewHolder.click_count_tv,
                clickStr, String.valueOf(itemBean.getClickCountEd()), Color.parseColor("#363636"), 15);


        // The remaining count comes from clickCount and is styled the same way.
        String searchStr = "剩余次：" + itemBean.getClickCount();
        TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(mContext, viewHolder.now_click_count_tv,
                searchStr, String.valueOf(itemBean.getClickCount()), Color.parseColor("#363636"), 15);


        // A new child adapter is built on every bind, so the nested list always reflects the bean
        // at this position even when the row view is reused.
        KeyWordClickerItemAdapter itemAdapter = new KeyWordClickerItemAdapter(itemBean.getClickPeoples(), mContext);
        ((ViewHolder) holder).check_list_lv.setAdapter(itemAdapter);

        ((ViewHolder) holder).check_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Here position is the listener's own parameter, the index within the nested list,
                // and it shadows the outer row position; it indexes the same clickPeoples list the
                // child adapter shows.
                KeyWordClickerInfoBean clicker = itemBean.getClickPeoples().get(position);
                PageJumplUtil.getInstance(mContext).toUserDetailActivity(clicker.getWkId());
            }
        });

        viewHolder.load_more_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getKid());
                IntentUtil.startActivity(mContext, KeyWordClickerListActivity.class, bundle);
            }
        });


    }

    @Override
    protected int getView()
    {
        return R.layout.keyword_statistics_item_v2_layout;
    }

    @Override
    protected BaseHolder getHolder()
    {
        return new ViewHolder();
    }

    class ViewHolder extends BaseHolder
    {
        @BindView(R.id.kew_word_tv)
        TextView kew_word_tv;

        @BindView(R.id.click_count_tv)
        TextView click_count_tv;

        @BindView(R.id.now_click_count_tv)
        TextView now_click_count_tv;

        @BindView(R.id.check_list_lv)
        NoScrollListView check_list_lv;

        @BindView(R.id.load_more_tv)
        TextView load_more_tv;


    }
}
