/*
 * Shows the companies registered for one project, in one of two modes set once by isInstorage. In
 * storage mode each row's status view is hidden and the date uses the storage label. In the other
 * mode the date uses the registration label and the status view gets its text. Tapping the status
 * view calls inStorage, which sends the row's bid id and the project id through ConscribeApi. On a
 * successful response that item is removed from mList, the list is redrawn and the integer 101 is
 * posted on the default EventBus. mList is the caller's own list, kept by reference, so the
 * removal also changes it.
 */
package com.zj.ydy.ui.conscribe.adapter;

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
import com.zj.ydy.ui.conscribe.bean.company.CompanyItemBean;
import com.zj.ydy.ui.conscribe.http.ConscribeApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 已报名和已入库列表
 */

public class ConscribeApplyAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to issue the request and to show toasts.
     */
    private Activity context;
    private List<CompanyItemBean> mList = new ArrayList<>();
    /**
     * Sent with every in-storage request made from any row.
     */
    private int projectid;
    /**
     * Fixed by the constructor; it chooses the date label and whether the status view is hidden.
     */
    private boolean isInstorage = false;

    public ConscribeApplyAdapter(Activity context, List<CompanyItemBean> mList, int projectid, boolean isInstorage) {
        this.context = context;
        this.mList = mList;
        this.projectid = projectid;
        this.isInstorage = isInstorage;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CompanyItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TenderViewHolder tenderHolder;
        // A new row inflates the layout and stores its child views in a holder set as the view
        // tag. A recycled row reads that holder back, so findViewById runs once per row view.
        if (convertView == null) {
            tenderHolder = new TenderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tender_manager_cplist_item_layout, null);
            tenderHolder.poject_company_tv = convertView.findViewById(R.id.poject_company_tv);
            tenderHolder.poject_area_tv = (TextView) convertView.findViewById(R.id.poject_area_tv);
            tenderHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            tenderHolder.poject_funds_tv = (TextView) convertView.findViewById(R.id.poject_funds_tv);
            tenderHolder.poject_status_tv = convertView.findViewById(R.id.poject_status_tv);
            tenderHolder.tv_categaries = (TextView) convertView.findViewById(R.id.tv_categaries);
            tenderHolder.line = convertView.findViewById(R.id.line);
            convertView.setTag(tenderHolder);
        } else {
            tenderHolder = (TenderViewHolder) convertView.getTag();
        }
        final CompanyItemBean bean = getItem(position);
        // Only the last row hides its divider. Both branches set visibility because a recycled
        // view may come from another position.
        if (position == mList.size() - 1) {
            tenderHolder.line.setVisibility(View.GONE);
        } else {
            tenderHolder.line.setVisibility(View.VISIBLE);
        }
        tenderHolder.poject_company_tv.setText(bean.getCompanyName());
        tenderHolder.poject_area_tv.setText(bean.getArea());
        // Visibility is set in both branches, so a recycled row that once had an empty category
        // shows the category again when it has one.
        if (TextUtils.isEmpty(bean.getServiceCategaryName())) {
            tenderHolder.tv_categaries.setVisibility(View.GONE);
        } else {
            tenderHolder.tv_categaries.setVisibility(View.VISIBLE);
        }
        tenderHolder.tv_categaries.setText(bean.getServiceCategaryName());
        // getBidTime is passed to Date as milliseconds and shown as year-month-day in the default
        // locale. A new formatter is created for each bind.
        Date date = new Date(bean.getBidTime());
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Only storage mode changes the status view's visibility. The other mode only sets its
        // text.
        if (isInstorage) {
            tenderHolder.poject_status_tv.setVisibility(View.GONE);
            tenderHolder.tv_date.setText(String.format("入库时间:%s", simple.format(date)));

        } else {
            tenderHolder.tv_date.setText(String.format("报名时间:%s", simple.format(date)));
            tenderHolder.poject_status_tv.setText("入库");
        }
        // A new listener is attached on each bind and captures this row's bean and position. The
        // list is redrawn right after the request is started, before any response arrives.
        tenderHolder.poject_status_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inStorage(bean, position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * statueCode -1 is handled as a failed request and shows a generic toast. On a success body
     * the item at the captured position is removed. Otherwise the response's "msg" string is
     * shown. Any exception, such as a missing msg field, is printed and goes no further.
     */
    private void inStorage(CompanyItemBean bean, final int position) {
        ConscribeApi.setInStorage(context, bean.getBidIdCode(), projectid, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject jsonObject, int statueCode) {
                try {
                    if (statueCode != -1) {
                        ResponseBean responseBean = FastJsonUtil.parseObject(jsonObject.toString(), ResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            ToastUtil.showToast(context, "入库成功");
                            mList.remove(position);
                            notifyDataSetChanged();
                            EventBus.getDefault().post(101);
                        } else {
                            ToastUtil.showToast(context, jsonObject.getString("msg"));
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
     * Caches one row's child views so rebinding skips the lookups.
     */
    private static class TenderViewHolder {
        TextView poject_company_tv;
        TextView poject_area_tv;
        TextView tv_date;
        TextView poject_funds_tv;
        TextView poject_status_tv;
        TextView tv_categaries;
        View line;

    }
}
