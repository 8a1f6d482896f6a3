/*
 * Binds labelled counter entries, each a key and an integer value, to rows. A ViewHolder cached as
 * the view's tag holds each row's views. getView sets two divider views from the row position,
 * shows the key with every key containing "新闻" collapsed to that word, and shows the value only
 * when it is positive. setIconView then picks the icon by comparing the raw key against a fixed
 * set of labels, some directly and some through setImage.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.UiForBigDataBean;

import java.util.ArrayList;
import java.util.List;

public class BigDataUiItemAdapter extends BaseAdapter {

    private Context context;

    private List<UiForBigDataBean> mList = new ArrayList<>();

    public BigDataUiItemAdapter(Context context, List<UiForBigDataBean> list) {
        this.context = context;
        // The caller's list itself is kept, replacing the initial empty list, so its contents are
        // what getCount and getView read.
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public UiForBigDataBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.enterprise_big_data_ui_item_layout,
                            null);
            holder.view = convertView.findViewById(R.id.view);
            holder.view3 = convertView.findViewById(R.id.view3);
            holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.key_tv = (TextView) convertView.findViewById(R.id.key_tv);
            holder.value_tv = (TextView) convertView.findViewById(R.id.value_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UiForBigDataBean bean = mList.get(position);
        // left is the 1-based position, so view is visible at positions 1, 3, 5 and gone at 0, 2,
        // 4; for example, position 3 gives left 4, which is even, so the view is shown.
        int left = position + 1;
        if (left % 2 == 0) {
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
        }
        // view3 is hidden for the first two positions, 0 and 1, and shown from position 2 onward.
        if (position > 1) {
            holder.view3.setVisibility(View.VISIBLE);
        } else {
            holder.view3.setVisibility(View.GONE);
        }
        // The key color is set on every bind, so a recycled row always starts from the same color.
        holder.key_tv.setTextColor(Color.parseColor("#424242"));
        // 含“新闻”的项统一显示为“新闻”
        if (bean.getUiKey().contains("新闻")) {
            // Only the label is collapsed; setIconView still receives the full key, so "新闻B" is
            // displayed as "新闻" but still gets its own icon.
            holder.key_tv.setText("新闻");
        } else {
            holder.key_tv.setText(bean.getUiKey());
        }
        // 数量大于0时才显示
        if (bean.getUiValue() > 0) {
            holder.value_tv.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the int count into its decimal string, for example 12
            // becomes "12".
            holder.value_tv.setText(bean.getUiValue() + "");
        } else {
            holder.value_tv.setVisibility(View.GONE);
        }
        // The icon lookup uses the raw key, not the label shown in key_tv.
        if (!TextUtils.isEmpty(bean.getUiKey())) {
            setIconView(holder.icon_iv, bean);
        }
        return convertView;
    }

    /**
     * Holds one row's views so they are looked up only when the row is first inflated.
     */
    public class ViewHolder {
        View view;
        View view3;
        ImageView icon_iv;
        TextView key_tv;
        TextView value_tv;
    }

    /**
     * 设置图标，始终使用有数据时的图标
     *
     * @param iconIV
     * @param uivalue
     * @param res
     * @param other_res
     */
    private void setImage(ImageView iconIV, int uivalue, int res, int other_res) {
        // Only res is used, so a zero count still gets the normal icon; for example, "专利" with
        // value 0 shows patent_icon, not no_patent_icon.
        iconIV.setImageResource(res);
    }

    /**
     * 设置icon
     */
    private void setIconView(ImageView iconIV, UiForBigDataBean bean) {
        // Each check is an exact equals with the literal first, and all the labels differ, so at
        // most one branch matches a key; a key that matches none leaves the ImageView's current
        // image untouched.
        if ("发布动态".equals(bean.getUiKey())) {
            iconIV.setImageResource(R.drawable.add_live_icon);
        }
        if ("企业图谱".equals(bean.getUiKey())) {
            iconIV.setImageResource(R.drawable.company_relation);
        }
        if ("投资图谱".equals(bean.getUiKey())) {
            iconIV.setImageResource(R.drawable.invest_atlas);
        }
        if ("股权结构".equals(bean.getUiKey())) {
            iconIV.setImageResource(R.drawable.stock_structure);
        }
        if ("中标项目".equals(bean.getUiKey())) {
            // Keys routed through setImage pass a pair of drawables and the count, but the icon
            // shown is always the first drawable.
            setImage(iconIV, bean.getUiValue(), R.drawable.company_msg_bid_icon, R.drawable.no_company_msg_bid_icon);
        }
        if ("招募项目".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.company_msg_conscribe_icon, R.drawable.no_company_msg_conscribe_icon);
        }
        if ("入库供应商".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.company_msg_supplier_icon, R.drawable.no_company_msg_supplier_icon);
        }
        if ("招标项目".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.company_msg_zhaobiao_icon, R.drawable.no_company_msg_zhaobiao_icon);
        }
        if ("入库信息".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.company_msg_instorage_icon, R.drawable.no_company_msg_instorage_icon);
        }
        if ("投标项目".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.company_msg_toubiao_icon, R.drawable.no_company_msg_toubiao_icon);
        }
        if ("工商信息".equals(bean.getUiKey())) {
            // Keys set directly, such as this one, have a single icon with no count-dependent
            // pair.
            iconIV.setImageResource(R.drawable.industrial_icon);
        }
        if ("法人信息".equals(bean.getUiKey())) {
            iconIV.setImageResource(R.drawable.legal_person_icon);
        }
        if ("失信信息".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.credit_lost_icon, R.drawable.no_credit_lost_icon);
        }
        if ("经营异常".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.abnormal_operation_icon, R.drawable.no_abnormal_operation);
        }
        if ("投资关系".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.investmentbind_icon, R.drawable.no_investmentbind_icon);
        }
        if ("历史变更".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.history_change_icon, R.drawable.no_history_change_icon);
        }
        if ("企业年报".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.enterprise_report_icon, R.drawable.no_enterprise_report_icon);
        }
        if ("疑似关系".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.doubt_relation_icon, R.drawable.no_doubt_relation_icon);
        }
        if ("动产抵押".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.pledge_icon, R.drawable.no_pledge_icon);
        }
        if ("被执行人".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.enforced_icon, R.drawable.no_enforced_icon);
        }
        if ("抽查检查".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.check_icon, R.drawable.no_check_icon);
        }
        if ("法院公告".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.court_notice_icon, R.drawable.no_court_notice_icon);
        }
        if ("开庭公告".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.open_court_icon, R.drawable.no_open_court_icon);
        }
        if ("商标".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.brand_icon, R.drawable.no_brand_icon);
        }
        if ("著作权".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.copyright_icon, R.drawable.no_copyright_icon);
        }
        if ("专利".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.patent_icon, R.drawable.no_patent_icon);
        }
        if ("文章".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.app_news_icon, R.drawable.no_app_news_icon);
        }
        // This label is matched exactly as "新闻B", so other keys containing "新闻" get no icon from
        // this method.
        if ("新闻B".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.enterprise_news_icon, R.drawable.no_enterprise_news_icon);
        }
        if ("招聘".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.recruitment_icon, R.drawable.no_recruitment_icon);
        }
        if ("公司简介".equals(bean.getUiKey())) {
            iconIV.setImageResource(R.drawable.company_introduc_icon);
        }
        if ("注册网站".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.regist_web_icon, R.drawable.no_regist_web_icon);
        }
        if ("更多信息".equals(bean.getUiKey())) {
            iconIV.setImageResource(R.drawable.more_msg_icon);
        }
        if ("企业证书".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.certificate_icon, R.drawable.no_certificate_icon);
        }
        // The last check; reaching here with no match means the key is none of the listed labels.
        if ("直播".equals(bean.getUiKey())) {
            setImage(iconIV, bean.getUiValue(), R.drawable.app_live_icon, R.drawable.no_app_live_icon);
        }
    }

}
