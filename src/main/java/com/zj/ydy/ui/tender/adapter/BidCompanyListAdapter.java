/*
 * Lists the companies that bid on one project, binding each BidItemBean into
 * tender_manager_cplist_item_layout with its name, area, capital, service category and bid date.
 * Rows whose getIfBid() is not 1 show a status view. Tapping that view calls bidcompany, which
 * sends the bid's id code and the projectId given at construction through TenderApi. On a
 * successful response the adapter shows a toast and posts the Integer 100 on the default EventBus,
 * so subscribers can react. Other outcomes only show a toast.
 */
package com.zj.ydy.ui.tender.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.bean.manager.bid.BidItemBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BidCompanyListAdapter extends BaseAdapter{
    private Activity context;
    private List<BidItemBean> mList = new ArrayList<>();
    /**
     * Project the listed bids belong to; it is sent with every selection request from bidcompany.
     */
    private int projectId;

    /**
     * Holds the caller's list reference rather than a copy, so the caller's later changes show
     * after notifyDataSetChanged.
     */
    public BidCompanyListAdapter( Activity context,List<BidItemBean> mList,int projectId) {
        this.context = context;
        this.mList = mList;
        this.projectId = projectId;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TenderViewHolder tenderHolder;
        // Child lookups happen only when a new row is inflated; recycled rows reuse the holder
        // stored as the view tag.
        if (convertView == null) {
            tenderHolder = new TenderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tender_manager_cplist_item_layout, null);
            tenderHolder.poject_company_tv = (TextView) convertView.findViewById(R.id.poject_company_tv);
            tenderHolder.poject_area_tv = (TextView) convertView.findViewById(R.id.poject_area_tv);
            tenderHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            tenderHolder.poject_funds_tv = (TextView) convertView.findViewById(R.id.poject_funds_tv);
            tenderHolder.poject_status_tv = (TextView) convertView.findViewById(R.id.poject_status_tv);
            tenderHolder.tv_categaries = (TextView) convertView.findViewById(R.id.tv_categaries);
            tenderHolder.line = convertView.findViewById(R.id.line);
            convertView.setTag(tenderHolder);
        } else {
            tenderHolder = (TenderViewHolder) convertView.getTag();
        }
        // Declared final so the click listener created below can capture the bean for this
        // position.
        final BidItemBean bean = mList.get(position);
        if (position == mList.size()-1){
            tenderHolder.line.setVisibility(View.GONE);
        }else {
            tenderHolder.line.setVisibility(View.VISIBLE);
        }
        tenderHolder.poject_company_tv.setText(bean.getCompanyName());
        tenderHolder.poject_area_tv.setText(bean.getArea());
        tenderHolder.poject_funds_tv.setText(bean.getCapital());
        // An empty or null category hides the line, while the text is still set afterwards, so a
        // recycled row never keeps another bean's category.
        if (TextUtils.isEmpty(bean.getServiceCategaryName())){
            tenderHolder.tv_categaries.setVisibility(View.GONE);
        }else {
            tenderHolder.tv_categaries.setVisibility(View.VISIBLE);
        }
            tenderHolder.tv_categaries.setText(bean.getServiceCategaryName());
        // The bid time is read as epoch milliseconds. For example, 0 prints as 1970-01-01 in a UTC
        // time zone.
        Date date = new Date(bean.getBidTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        tenderHolder.tv_date.setText(String.format("投标时间:%s", sdf.format(date)));
        // An ifBid of 1 hides the action, so only rows with any other value, such as 0, offer the
        // selection.
        if (bean.getIfBid() == 1) {
            tenderHolder.poject_status_tv.setVisibility(View.GONE);
        } else {
            tenderHolder.poject_status_tv.setVisibility(View.VISIBLE);
        }
        // A new listener is set on each bind, replacing the one a recycled row held, so a tap acts
        // on the bean shown at that moment.
        tenderHolder.poject_status_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bidcompany(bean);
            }
        });
        return convertView;
    }



    /**
     * Asks TenderApi to mark the given bid as chosen for projectId and handles the answer in the
     * callback. A code of -1 shows a generic failure toast. A parsed ResponseBean whose isSuccess
     * is true shows a success toast and posts 100 on EventBus. Any other response shows the
     * server's msg field. Exceptions from parsing or from a missing msg are caught and only
     * printed.
     */
    private void bidcompany(BidItemBean bean) {
        TenderApi.bidcompany(context, bean.getBidIdCode(), projectId, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject myJsonObject, int code) {
                try {
                    if (code != -1) {
                        ResponseBean responseBean = FastJsonUtil.parseObject(myJsonObject.toString(), ResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            ToastUtil.showToast(context, "选中标成功");
                            EventBus.getDefault().post(100);
                        } else {
                            ToastUtil.showToast(context, myJsonObject.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, "获取数据失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holds a row's child views and is stored as the view tag, so recycled rows skip the lookups.
     */
    private static class TenderViewHolder {
        TextView poject_company_tv;
        TextView poject_area_tv;
        TextView tv_date;
        TextView poject_funds_tv;
        TextView tv_categaries;
        TextView poject_status_tv;
        View line;
    }
}
