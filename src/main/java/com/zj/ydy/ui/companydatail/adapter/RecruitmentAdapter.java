/*
 * Adapter for recruitment rows: job title, salary, location and publish date. Built on the three
 * ListBaseAdapter overrides.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.RecruitmentItemBean;

import java.util.List;

/**
 * 招聘：职位、薪资、地点、发布日期
 */
public class RecruitmentAdapter extends ListBaseAdapter<RecruitmentItemBean> {

    public RecruitmentAdapter(List<RecruitmentItemBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setData(BaseHolder holder, int position) {
        // Each field carries its own label prefix: "薪资：", "地点：" and "发布日期：". The title has none.
        // How each helper renders null values is decided in the base class.
        RecruitmentItemBean bean = mList.get(position);
        str2TextView(bean.getTitle(), ((ViewHolder) holder).title_tv);
        str2TextView("薪资：", bean.getSalary(), ((ViewHolder) holder).salary_tv);
        str2TextView("地点：", bean.getLocation(), ((ViewHolder) holder).location_tv);
        setDate2TextView("发布日期：", bean.getPublishDate(), ((ViewHolder) holder).date_tv);
    }

    @Override
    protected int getView() {
        return R.layout.recruitment_item_layout;
    }

    @Override
    protected BaseHolder getHolder() {
        return new ViewHolder();
    }

    static class ViewHolder extends BaseHolder {
        @BindView(R.id.title_tv)
        TextView title_tv;
        @BindView(R.id.salary_tv)
        TextView salary_tv;
        @BindView(R.id.location_tv)
        TextView location_tv;
        @BindView(R.id.date_tv)
        TextView date_tv;
    }
}
