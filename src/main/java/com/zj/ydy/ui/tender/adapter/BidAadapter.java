/*
 * Binds a list of BidItemBean rows into item_cp_server_time views for an AdapterView, reusing each
 * row's child views through a holder kept in the view tag. getView chooses its labels from the
 * type of the hosting Activity. In MainToTenderDetailActivity2 it shows the bid-winning date and a
 * project type line. In ConscribeDetailActivity it shows an entry date and a span-styled service
 * category. The status view is always hidden, and the divider is hidden only on the last row.
 */
package com.zj.ydy.ui.tender.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.hlj.util.TextSpanUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.tender.MainToTenderDetailActivity2;
import com.zj.ydy.ui.tender.bean.manager.bid.BidItemBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 此适配器，应用于展示中标企业
 */
public class BidAadapter extends BaseAdapter {

    /**
     * Host Activity, used to inflate rows and, through the instanceof checks in getView, to choose
     * which labels a row shows.
     */
    private Activity context;
    private List<BidItemBean> mList = new ArrayList<>();


    /**
     * Keeps the caller's list reference in place of the field's initial empty list, so the
     * caller's later changes show after notifyDataSetChanged.
     */
    public BidAadapter(Activity context, List<BidItemBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public BidItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids follow positions rather than items.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TenderViewHolder tenderHolder;
        // Only a fresh inflate does the findViewById lookups; a recycled row fetches the holder
        // stored in its tag here.
        if (convertView == null) {
            tenderHolder = new TenderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cp_server_time, null);
            tenderHolder.poject_company_tv = (TextView) convertView.findViewById(R.id.poject_company_tv);
            tenderHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            tenderHolder.poject_status_tv = (TextView) convertView.findViewById(R.id.poject_status_tv);
            tenderHolder.tv_categaries = (TextView) convertView.findViewById(R.id.tv_categaries);
            tenderHolder.line = convertView.findViewById(R.id.line);
            convertView.setTag(tenderHolder);
        } else {
            tenderHolder = (TenderViewHolder) convertView.getTag();
        }
        BidItemBean bean = mList.get(position);
        // Visibility is set in both branches because a recycled row may still carry the divider
        // state of another position.
        if (position == mList.size() - 1) {
            tenderHolder.line.setVisibility(View.GONE);
        } else {
            tenderHolder.line.setVisibility(View.VISIBLE);
        }
        tenderHolder.poject_company_tv.setText(bean.getCompanyName());
        // The bid time is taken as epoch milliseconds and printed as yyyy-MM-dd in the default
        // locale and time zone.
        Date date = new Date(bean.getBidTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (context instanceof MainToTenderDetailActivity2) {
            tenderHolder.tv_date.setText(String.format("中标时间:%s", sdf.format(date)));
            if (TextUtils.isEmpty(bean.getServiceCategaryName())) {
                tenderHolder.tv_categaries.setVisibility(View.GONE);
            } else {
                tenderHolder.tv_categaries.setVisibility(View.VISIBLE);
                tenderHolder.tv_categaries.setText("项目类型：" + bean.getServiceCategaryName());
            }
        } else if (context instanceof ConscribeDetailActivity) {
            tenderHolder.tv_date.setText(String.format("入库时间：%s", sdf.format(date)));
            if (TextUtils.isEmpty(bean.getServiceCategaryName())) {
                tenderHolder.tv_categaries.setVisibility(View.GONE);
            } else {
                tenderHolder.tv_categaries.setVisibility(View.VISIBLE);
                // Builds "service category: name" and passes the name as the span part to
                // TextSpanUtil, together with the grey colour #848484 and the value 15.
                TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context,
                        tenderHolder.tv_categaries, "服务类别：" + bean.getServiceCategaryName(),
                        bean.getServiceCategaryName(),
                        Color.parseColor("#848484"), 15);

            }
        }
        // The status view is hidden for every row this adapter binds.
        tenderHolder.poject_status_tv.setVisibility(View.GONE);
        return convertView;
    }


    /**
     * Caches a row's child views so rebinding a recycled row skips repeated findViewById calls.
     */
    private static class TenderViewHolder {
        TextView poject_company_tv;
        TextView tv_date;
        TextView tv_categaries;
        TextView poject_status_tv;
        View line;
    }

}
