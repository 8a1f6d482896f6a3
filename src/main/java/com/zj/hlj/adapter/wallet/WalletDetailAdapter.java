/*
 * Binds wallet money-detail records to list rows showing the amount, the time, a description that
 * depends on the record type and, for invitation records, the inviter and the inviting company.
 * When isNeedSort is true, a month header appears on the first row of each run of records that
 * share a creation month, comparing each item only with the one before it. Every visibility the
 * type branches change is set again on each bind because rows are recycled. Tapping the
 * description or the inviting-company line opens CompanyMsgActivity with a company name in the
 * Bundle under "companyName".
 */
package com.zj.hlj.adapter.wallet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.hlj.bean.wallet.MoneyDetail;
import com.zj.hlj.util.DateUtils;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.TextSpanUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.CompanyMsgActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class WalletDetailAdapter extends BaseAdapter {
    //是否需要排序，如果需要，则多头布局（将相同月份的归类），
    private Context context;
    /**
     * This is unboxed in getView, so a null passed to the constructor throws there; false leaves
     * the month header exactly as the layout defines it.
     */
    private Boolean isNeedSort = false;

    /**
     * The constructor replaces this empty list with the caller's own reference, so later changes
     * to that list show up here after notifyDataSetChanged.
     */
    private List<MoneyDetail> moneyDetailItems = new ArrayList<>();

    public WalletDetailAdapter(Context context, Boolean isNeedSort, List<MoneyDetail> moneyDetailItems) {
        this.context=context;
        this.isNeedSort = isNeedSort;
        this.moneyDetailItems=moneyDetailItems;
    }


    @Override
    public int getCount() {
        return moneyDetailItems.size();
    }

    @Override
    public MoneyDetail getItem(int position) {
        return moneyDetailItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MyViewHolder myViewHolder;


        if (convertView == null) {
            myViewHolder = new MyViewHolder();
            // Inflating without a parent means the layout_* attributes on the item's root are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.money_detail_item_layout, null);
            myViewHolder.topTime = (TextView) convertView.findViewById(R.id.top_time);
            myViewHolder.typeTv = (TextView) convertView.findViewById(R.id.type);
            myViewHolder.timeTv = (TextView) convertView.findViewById(R.id.time);
            myViewHolder.costTv = (TextView) convertView.findViewById(R.id.cost);
            myViewHolder.tv_invite_company = (TextView) convertView.findViewById(R.id.tv_invite_company);
            myViewHolder.tv_invite_person = (TextView) convertView.findViewById(R.id.tv_invite_person);


            //设置view的标签
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }


        final MoneyDetail bean = getItem(position);

        if (isNeedSort) {

            try {
                // The adapter does not sort, so headers group correctly only if the list is
                // already ordered by time. For records dated March 5, March 1 and February 28,
                // headers appear on rows 0 and 2.
                if (position == 0) {
                    myViewHolder.topTime.setText(DateUtils.longToString(bean.getCreateTime(), "yyyy年MM月"));
                    myViewHolder.topTime.setVisibility(View.VISIBLE);
                } else if (!(DateUtils.longToString(getItem(position).getCreateTime(), "yyyy年MM月").equals(DateUtils.longToString(getItem(position - 1).getCreateTime(), "yyyy年MM月")))) {
                    myViewHolder.topTime.setText(DateUtils.longToString(getItem(position).getCreateTime(), "yyyy年MM月"));
                    myViewHolder.topTime.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.topTime.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                // On a parse failure the header keeps whatever visibility the recycled row last
                // had.
                e.printStackTrace();
            }


        }

        // The sign is read from the text: an amount without '-' gets a '+' added, so "12.50" shows
        // "+12.50" while "-3.00" shows as it is. An empty amount contains no '-', ends in this
        // branch and shows as blank text; a null amount throws at contains.
        if (!bean.getCost().contains("-")) {
            myViewHolder.costTv.setTextColor(Color.parseColor("#363636"));

            //加号
            myViewHolder.costTv.setText(TextUtils.isEmpty(bean.getCost()) ? "" : String.format("+%s", bean.getCost()));
        } else {
            myViewHolder.costTv.setTextColor(Color.parseColor("#363636"));
            //减号    -
            myViewHolder.costTv.setText(TextUtils.isEmpty(bean.getCost()) ? "" : bean.getCost());
        }

        //业务流水类型 0:注册成功, 1:邀请成功
        if (bean.getCostType() == 0) {
            // This plain text is replaced below by the company-prefixed, coloured span when a
            // related company is present.
            myViewHolder.typeTv.setText("注册成功！");
            myViewHolder.tv_invite_company.setVisibility(View.GONE);
            myViewHolder.tv_invite_person.setVisibility(View.GONE);


            if (!TextUtils.isEmpty(bean.getRelatedHandlerCompany())) {
                String str = String.format("%s注册成功！", bean.getRelatedHandlerCompany());
                TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context, myViewHolder.typeTv, str, bean.getRelatedHandlerCompany(), Color.parseColor("#7d99d1"), 15);
            }

        } else if (bean.getCostType() == 1) {


            // Both lines are made visible first, undoing any GONE a recycled row may carry, and
            // each is hidden again below when its field is empty.
            myViewHolder.tv_invite_company.setVisibility(View.VISIBLE);
            myViewHolder.tv_invite_person.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(bean.getRelatedHandlerCompany())) {
                String str = String.format("%s注册成功！", bean.getRelatedHandlerCompany());
                TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context, myViewHolder.typeTv, str, bean.getRelatedHandlerCompany(), Color.parseColor("#7d99d1"), 15);
            } else {
                myViewHolder.typeTv.setText("注册成功！");
            }

            if (!TextUtils.isEmpty(bean.getHandlerName())) {
                // The position is appended after " | " only when present, giving for example
                // "邀请人：A | B" or just "邀请人：A".
                String or = "";
                if (TextUtils.isEmpty(bean.getPosition())) {
                    or = "";
                } else {
                    or = " | " + bean.getPosition();
                }
                myViewHolder.tv_invite_person.setText(String.format("邀请人：%s%s", bean.getHandlerName(), or));
            } else {
                myViewHolder.tv_invite_person.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getHandlerCompany())) {
                String str = String.format("邀请企业：%s", bean.getHandlerCompany());
                TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context, myViewHolder.tv_invite_company, str, bean.getHandlerCompany(), Color.parseColor("#7d99d1"), 13);
            } else {
                myViewHolder.tv_invite_company.setVisibility(View.GONE);
            }


        } else {
            myViewHolder.tv_invite_company.setVisibility(View.GONE);
            myViewHolder.tv_invite_person.setVisibility(View.GONE);
            // Any other type shows the record's trimmed title, which must be non-null.
            myViewHolder.typeTv.setText(bean.getTitle().trim());
        }

        try {
            String time = DateUtils.longToString(bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            myViewHolder.timeTv.setText(time);
            myViewHolder.timeTv.setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            e.printStackTrace();
            // When the time cannot be formatted the field is hidden; a recycled row that formats
            // correctly shows it again above.
            myViewHolder.timeTv.setVisibility(View.GONE);
        }



        // Listeners are replaced on every bind and capture this row's position. They read the list
        // when tapped, not when bound, and only invitation records react here.
        myViewHolder.typeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (moneyDetailItems.get(position).getCostType() == 1) {//邀请成功
                    Bundle b = new Bundle();
                    b.putString("companyName", moneyDetailItems.get(position).getRelatedHandlerCompany());
                    IntentUtil.startActivity(context, CompanyMsgActivity.class, b);
                }
            }
        });


        myViewHolder.tv_invite_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // This opens the inviting company shown in this row's text.
                b.putString("companyName", moneyDetailItems.get(position).getHandlerCompany());
                IntentUtil.startActivity(context, CompanyMsgActivity.class, b);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's text views in the inflated view's tag so recycled rows skip findViewById.
     */
    private class MyViewHolder {
        TextView topTime;
        TextView typeTv;
        TextView timeTv;
        TextView costTv;
        TextView tv_invite_company;
        TextView tv_invite_person;
    }
}
