/*
 * Lists companies from DoubtrelationItemBean entries, showing name, registered capital, start
 * date, operator name and province, and reuses row views through a tagged holder. Its own two
 * helpers turn empty values into a dash. The date helper also cuts a timestamp at its "T"
 * separator.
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
import com.zj.ydy.ui.companydatail.bean.doubtrelation.DoubtrelationItemBean;

import java.util.ArrayList;
import java.util.List;

public class InvestmentListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list with the caller's list, so a null argument makes
     * getCount throw.
     */
    private List<DoubtrelationItemBean> list = new ArrayList<>();
    private Context context;

    public InvestmentListAdapter(Context context, List<DoubtrelationItemBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DoubtrelationItemBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated without a parent, so the item root's layout attributes are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.yisi_list_item_layout, null);
            holder.company_tv = (TextView) convertView.findViewById(R.id.company_tv);
            holder.regist_capi_tv = (TextView) convertView.findViewById(R.id.regist_capi_tv);
            holder.regist_status_tv = (TextView) convertView.findViewById(R.id.regist_status_tv);
            holder.legal_person_tv = (TextView) convertView.findViewById(R.id.legal_person_tv);
            holder.percent_tv = (TextView) convertView.findViewById(R.id.percent_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder fields follow layout ids rather than data: regist_status_tv gets the start
        // date and percent_tv gets the province.
        str2TextView(list.get(position).getName(), holder.company_tv);
        str2TextView(list.get(position).getRegistCapi(), holder.regist_capi_tv);
        setDate2TextView(list.get(position).getStartDate(), holder.regist_status_tv);
        str2TextView(list.get(position).getOperName(), holder.legal_person_tv);
        str2TextView(list.get(position).getProvince(), holder.percent_tv);

        return convertView;
    }

    /**
     * Keeps only the text before the first "T", so "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD". A
     * value without "T" is shown unchanged. A value that starts with "T" yields an empty string,
     * not a dash. Null or empty shows "-".
     */
    protected void setDate2TextView(String string, TextView view) {
        if (!TextUtils.isEmpty(string)) {
            if (string.contains("T")) {
                view.setText(string.substring(0, string.indexOf("T")));
            } else {
                view.setText(string);
            }
        } else {
            view.setText("-");
        }
    }

    /**
     * Null or empty becomes "-". Any other string, including one of only spaces, is shown as
     * given.
     */
    protected void str2TextView(String string, TextView view) {
        if (!TextUtils.isEmpty(string)) {
            view.setText(string);
        } else {
            view.setText("-");
        }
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
