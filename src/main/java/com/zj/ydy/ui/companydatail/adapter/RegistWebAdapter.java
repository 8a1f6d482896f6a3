/*
 * Shows registered website records: setData reads the record once and writes its home site, title,
 * date, filing number and domain into five text views. A null or empty value shows as "-", and any
 * other value is trimmed first. The layout and holder reach the base class through getView and
 * getHolder.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.RegisterWebsiteBean;

import java.util.List;

public class RegistWebAdapter extends ListBaseAdapter<RegisterWebsiteBean> {

    public RegistWebAdapter(List<RegisterWebsiteBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setData(BaseHolder holder, int position) {
        // Fetched once so all five fields come from the same record.
        RegisterWebsiteBean registerWebsiteBean = mList.get(position);

        ((ViewHolder) holder).homeSite_tv.setText(TextUtils.isEmpty(registerWebsiteBean.getHomeSite()) ? "-"
                : registerWebsiteBean.getHomeSite().trim());
        ((ViewHolder) holder).title_tv.setText(TextUtils.isEmpty(registerWebsiteBean.getTitle()) ? "-"
                : registerWebsiteBean.getTitle().trim());
        ((ViewHolder) holder).sDate_tv.setText(TextUtils.isEmpty(registerWebsiteBean.getsDate()) ? "-"
                : registerWebsiteBean.getsDate().trim());
        ((ViewHolder) holder).beiAn_tv.setText(TextUtils.isEmpty(registerWebsiteBean.getBeiAn()) ? "-"
                : registerWebsiteBean.getBeiAn().trim());
        ((ViewHolder) holder).yuMing_tv.setText(TextUtils.isEmpty(registerWebsiteBean.getYuMing()) ? "-"
                : registerWebsiteBean.getYuMing().trim());
    }

    @Override
    protected int getView() {
        return R.layout.regist_web_item_layout;
    }

    @Override
    protected BaseHolder getHolder() {
        return new ViewHolder();
    }

    /**
     * ButterKnife binds these by id, so regist_web_item_layout must define all five ids.
     */
    static class ViewHolder extends BaseHolder {
        @BindView(R.id.homeSite_tv)
        TextView homeSite_tv;
        @BindView(R.id.title_tv)
        TextView title_tv;
        @BindView(R.id.sDate_tv)
        TextView sDate_tv;
        @BindView(R.id.beiAn_tv)
        TextView beiAn_tv;
        @BindView(R.id.yuMing_tv)
        TextView yuMing_tv;
    }
}
