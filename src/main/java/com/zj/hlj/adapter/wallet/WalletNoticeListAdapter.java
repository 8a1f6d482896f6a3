/*
 * Binds wallet notice records to list rows, filling each row's text views from one
 * WalletNoticeBean. The extra view is shown only under the last row. The list reference passed to
 * the constructor is kept as is, so getCount and getItem read it directly.
 */
package com.zj.hlj.adapter.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.hlj.bean.wallet.WalletNoticeBean;
import com.zj.hlj.util.DateUtils;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletNoticeListAdapter extends BaseAdapter {

    private Context context;
    private List<WalletNoticeBean> list = new ArrayList<>();

    public WalletNoticeListAdapter(Context context, List<WalletNoticeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyViewHolder myViewHolder;
        if (convertView == null) {
            myViewHolder = new MyViewHolder();
            // Inflating without a parent means the layout_* attributes on the item's root are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.wallet_helper_item_layout, null);
            myViewHolder.notice_time = (TextView) convertView.findViewById(R.id.notice_time);
            myViewHolder.memoTv = (TextView) convertView.findViewById(R.id.memoTv);
            myViewHolder.moneyTv = (TextView) convertView.findViewById(R.id.moneyTv);

            myViewHolder.order_time = (TextView) convertView.findViewById(R.id.order_time);
            myViewHolder.cose_type = (TextView) convertView.findViewById(R.id.cose_type);
            myViewHolder.orderNumber = (TextView) convertView.findViewById(R.id.orderNumber);
            myViewHolder.statusTv = (TextView) convertView.findViewById(R.id.statusTv);
            myViewHolder.view = convertView.findViewById(R.id.view);


            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }


        // This is set on every bind because a recycled row that was once last may now sit
        // elsewhere. The check uses the current list size, so after items are appended and the
        // list is refreshed the view moves to the new end.
        if (position == list.size() - 1) {
            myViewHolder.view.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.view.setVisibility(View.GONE);
        }


        WalletNoticeBean bean = getItem(position);
        myViewHolder.notice_time.setText(DateUtils.getTimestampStringHome(new Date(bean.getSend_time())));
        myViewHolder.memoTv.setText(bean.getMemo());
        // The fee is wrapped in a currency sign and a yuan suffix, so "10.00" becomes "￥10.00(元)";
        // the remaining fields are shown as received.
        myViewHolder.moneyTv.setText(String.format("￥%s(元)", bean.getTotal_fee()));
        myViewHolder.order_time.setText(bean.getCreatetime());
        myViewHolder.cose_type.setText(bean.getCost_type());
        myViewHolder.orderNumber.setText(bean.getPayment_serial_number());
        myViewHolder.statusTv.setText(bean.getStatus());


        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public WalletNoticeBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's views in the row's tag so a recycled row is rebound without looking them up
     * again.
     */
    public class MyViewHolder {
        TextView notice_time;
        TextView memoTv;
        TextView moneyTv;
        TextView order_time;
        TextView cose_type;
        TextView orderNumber;
        TextView statusTv;
        View view;
    }
}
