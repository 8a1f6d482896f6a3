/*
 * A list adapter for company search results that highlights the current keyword inside each
 * company name. The keyword comes from keyword(), which reads it from the hosting
 * ApplyFirstActivity at bind time. Rows therefore show the keyword that is current when they are
 * drawn.
 */
package com.zj.ydy.ui.apply.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.hlj.util.TextSpanUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.ApplyFirstActivity;
import com.zj.ydy.ui.enterprise.bean.EnterpriseSearchBean;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 企业搜索结果，企业名中的搜索关键字高亮
 */
public class SearchEnterpriseAdapter extends BaseAdapter {
    /**
     * Protected so a subclass can use it when overriding keyword().
     */
    protected Context context;
    private List<EnterpriseSearchBean> list;

    public SearchEnterpriseAdapter(Context context, List<EnterpriseSearchBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public EnterpriseSearchBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_enterprise_item_layout, null);
            holder.company_tv = (TextView) convertView.findViewById(R.id.company_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null company name is shown as empty text.
        String company = getItem(position).getCompany() == null ? "" : getItem(position).getCompany();
        String keyword = keyword();
        if (TextUtils.isEmpty(keyword)) {
            holder.company_tv.setText(company);
        } else {
            // Pattern.quote makes the keyword match literally, so characters such as . or ( in a
            // search are not read as regex syntax.
            holder.company_tv.setText(TextSpanUtil.matcherSearchTitle(Color.parseColor("#60C48E"), company, Pattern.quote(keyword)));
        }
        return convertView;
    }

    /**
     * 要高亮的搜索关键字，取自所在的搜索页
     */
    protected String keyword() {
        // Any other context gives an empty keyword, so names show without highlighting; subclasses
        // can override this to supply their own keyword.
        return context instanceof ApplyFirstActivity ? ((ApplyFirstActivity) context).keyword : "";
    }

    class ViewHolder {
        TextView company_tv;
    }
}
