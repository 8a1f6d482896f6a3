/*
 * Binds certificate rows on ListBaseAdapter, which provides the items as mList, inflates the
 * layout returned by getView and creates holders through getHolder for setData to fill. Each of
 * the four text views falls back to a dash when its field is null or empty.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.CertificateItemBean;

import java.util.List;

public class CertificateAdapter extends ListBaseAdapter<CertificateItemBean> {

    public CertificateAdapter(List<CertificateItemBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setData(BaseHolder holder, int position) {
        // The number line reads the same name field as the title, under the certificate-number
        // label. The dates get issue and expiry labels, so a start date X shows as "发证日期：X".
        CertificateItemBean bean = mList.get(position);

        ((ViewHolder) holder).title_tv.setText(TextUtils.isEmpty(bean.getName()) ? "-" : bean.getName());
        ((ViewHolder) holder).no_tv.setText(TextUtils.isEmpty(bean.getName()) ? "证书编号：-" : String.format("证书编号：%s", bean.getName()));
        ((ViewHolder) holder).startDate_tv.setText(TextUtils.isEmpty(bean.getStartDate()) ? "发证日期：-" : String.format("发证日期：%s", bean.getStartDate()));
        ((ViewHolder) holder).endDate_tv.setText(TextUtils.isEmpty(bean.getEndDate()) ? "截止日期：-" : String.format("截止日期：%s", bean.getEndDate()));

    }

    @Override
    protected int getView() {
        return R.layout.certificate_item_layout;
    }

    @Override
    protected BaseHolder getHolder() {
        return new ViewHolder();
    }

    static class ViewHolder extends BaseHolder {
        @BindView(R.id.title_tv)
        TextView title_tv;
        @BindView(R.id.no_tv)
        TextView no_tv;
        @BindView(R.id.startDate_tv)
        TextView startDate_tv;
        @BindView(R.id.endDate_tv)
        TextView endDate_tv;
    }
}
