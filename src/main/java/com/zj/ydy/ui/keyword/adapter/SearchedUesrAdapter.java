/*
 * Lists SearchedItemBean entries, one row each, with an avatar loaded by Glide, "name | position",
 * company and a yyyy-MM-dd date. Each row's contact link opens that person's user detail page by
 * wkId.
 */
package com.zj.ydy.ui.keyword.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.hlj.util.DateUtils;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.keyword.bean.SearchedItemBean;

import java.text.ParseException;
import java.util.List;

public class SearchedUesrAdapter extends ListBaseAdapter<SearchedItemBean>
{
    public SearchedUesrAdapter(List<SearchedItemBean> mList, Context mContext)
    {
        super(mList, mContext);
    }

    @Override
    protected void setData(BaseHolder holder, int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        final SearchedItemBean itemBean = mList.get(position);
        //设置头像
        Glide.with(mContext).load(itemBean.getPicUrl()).into(viewHolder.mImageView);
        //设置姓名职位
        viewHolder.mNameTv.setText(itemBean.getUserName() + " | " + itemBean.getPosition());
        //设置公司
        viewHolder.mCompanyTv.setText(itemBean.getCompanyName());
        //设置时间
        try
        {
            // createTime is a long formatted with the yyyy-MM-dd pattern by
            // DateUtils.longToString, which declares ParseException.
            String time = DateUtils.longToString(itemBean.getCreateTime(), "yyyy-MM-dd");
            viewHolder.mTimeTv.setText(time);
        } catch (ParseException e)
        {
            // When formatting fails the date view is hidden and the trace is printed; the rest of
            // the row still binds and the contact link is still set.
            viewHolder.mTimeTv.setVisibility(View.GONE);
            e.printStackTrace();
        }
        viewHolder.mContactTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The listener captures the final itemBean, so each tap uses the wkId of the row
                // bound most recently to this view.
                PageJumplUtil.getInstance(mContext).toUserDetailActivity(itemBean.getWkId());
            }
        });


    }

    @Override
    protected int getView()
    {
        return R.layout.search_key_word_history_item_layout;
    }

    @Override
    protected BaseHolder getHolder()
    {
        return new ViewHolder();
    }

    class ViewHolder extends BaseHolder
    {
        @BindView(R.id.imageView)
        SelectableRoundedImageView mImageView;
        @BindView(R.id.name_tv)
        TextView mNameTv;
        @BindView(R.id.company_tv)
        TextView mCompanyTv;
        @BindView(R.id.time_tv)
        TextView mTimeTv;
        @BindView(R.id.contact_tv)
        TextView mContactTv;
    }
}
