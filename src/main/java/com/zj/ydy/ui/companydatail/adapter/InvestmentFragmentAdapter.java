/*
 * Shows a company's investment entries as rows with name, registered capital, status and legal
 * person, each falling back to a dash when its field is empty. The percentage column always shows
 * a dash. It follows the usual BaseAdapter pattern: a row is inflated once, its views are cached
 * in a tagged holder, and the row is rebound for each position.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.InvestmentListBean;

import java.util.ArrayList;
import java.util.List;

public class InvestmentFragmentAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list with the caller's list, so a null argument makes
     * getCount throw.
     */
    private List<InvestmentListBean> list = new ArrayList<>();
    private Context context;

    public InvestmentFragmentAdapter(Context context, List<InvestmentListBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public InvestmentListBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id follows the position rather than the entry.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated without a parent, so the item root's layout attributes are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.investment_list_item_layout, null);
            holder.company_tv = (TextView) convertView.findViewById(R.id.company_tv);
            holder.regist_capi_tv = (TextView) convertView.findViewById(R.id.regist_capi_tv);
            holder.regist_status_tv = (TextView) convertView.findViewById(R.id.regist_status_tv);
            holder.legal_person_tv = (TextView) convertView.findViewById(R.id.legal_person_tv);
            holder.percent_tv = (TextView) convertView.findViewById(R.id.percent_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // TextUtils.isEmpty covers both null and "", so a missing field shows "-". A string of
        // only spaces is not empty and is shown as it is.
        InvestmentListBean bean = getItem(i);
        holder.company_tv.setText(TextUtils.isEmpty(bean.getName()) ? "-" : bean.getName());
        holder.regist_capi_tv.setText(TextUtils.isEmpty(bean.getRegistCapi()) ? "-" : bean.getRegistCapi());
        holder.regist_status_tv.setText(TextUtils.isEmpty(bean.getStatus()) ? "-" : bean.getStatus());
        holder.legal_person_tv.setText(TextUtils.isEmpty(bean.getOperName()) ? "-" : bean.getOperName());
        // Nothing is read from the bean for this column, so it shows "-" for every row.
        holder.percent_tv.setText("-");

        return convertView;
    }


    /**
     * Caches the five row views found at inflation so that recycled rows are rebound without
     * lookups.
     */
    public class ViewHolder {
        TextView company_tv;
        TextView regist_capi_tv;
        TextView regist_status_tv;
        TextView legal_person_tv;
        TextView percent_tv;
    }
}
