/*
 * Shows a paged, searchable list of tender records for the company code passed in the intent, and
 * opens a record's detail screen when a row is tapped. These overrides use the list, page, search
 * key, adapter and refresh views inherited from MoreBaseActivity. getList fills the shared list,
 * initAdapter renders it with TenderListAdapter, and getNullView hands over the empty view. The
 * empty view is shown only when the first page yields nothing. A tap is refused for a developer
 * user who is viewing another developer's project.
 */
package com.zj.ydy.ui.tender;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.ui.tender.adapter.TenderListAdapter;
import com.zj.ydy.ui.tender.bean.TenderListBean;
import com.zj.ydy.ui.tender.bean.TenderListResponseBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import org.json.JSONObject;

/**
 * 开发商招标数据列表
 */

public class DevelopBidMoreActivity extends MoreBaseActivity<TenderListBean>
{
    /**
     * Company code from the "idCode" extra, and empty if that extra is absent. It is sent with
     * every list request and compared with the signed-in company's code to decide whether taps are
     * allowed.
     */
    private String idCode = "";
    private View emptyV;
    /**
     * Set once in onCreate from the app's use status: statuses 6, 7 and 8 inclusive make it true,
     * and any other value, such as 5 or 9, leaves it false.
     */
    private boolean isDevelor = false;//是否是当前开发商，
    /**
     * Read from the "isDevelorProject" extra. The click restriction can apply only when this is
     * true.
     */
    private boolean isDevelorProject = false;//是否是开发商项目，

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hideTotal();
        //判断当前正在使用的是不是开发商
        if (BaseApplication.getUseStatus() >= 6 && BaseApplication.getUseStatus() <= 8)
            isDevelor = true;
    }

    @Override
    protected void getList()
    {
        // Requests the current page with the search key, -1 and idCode. The result arrives in the
        // callback, which closes the progress dialog first whatever the outcome.
        TenderApi.tenderManageList(context, page, mSearchKey, -1, idCode, new IApiCallBack()
        {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode)
            {
                DialogUtil.closeProgressDialog();
                try
                {
                    // Page 1 replaces the list contents and later pages append to it; for example,
                    // page 2 with 10 items grows a 10-row list to 20. An empty, unsuccessful or
                    // failed response shows the empty view only on page 1, so a failed later page
                    // leaves the loaded rows in place.
                    if(errorCode != -1){
                        TenderListResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), TenderListResponseBean.class);
                        if(responseBean!=null&&responseBean.isSuccess()){
                            if (responseBean.getResponse()!=null && responseBean.getResponse().getItem().size()>0){
                                if (page == 1)
                                    list.clear();
                                list.addAll(responseBean.getResponse().getItem());
                            }else{
                                if (page == 1) {
                                    list.clear();
                                    emptyV.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                            if (page == 1)
                                emptyV.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if (page == 1)
                            emptyV.setVisibility(View.VISIBLE);
                    }
                    // Runs for every outcome so the adapter redraws and both refresh indicators
                    // stop. An exception thrown earlier in the block skips these calls, because
                    // the catch only logs it.
                    mAdapter.notifyDataSetChanged();
                    pullToRefreshListView.onRefreshComplete();
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected BaseAdapter initAdapter()
    {
        return new TenderListAdapter(context, list);
    }

    @Override
    public void getBundle(){
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            if (bundle.containsKey("idCode"))
                idCode = bundle.getString("idCode");
            if (bundle.containsKey("isDevelorProject"))
                isDevelorProject = bundle.getBoolean("isDevelorProject");
        }
    }
    /**
     * The tap is blocked only when all three conditions hold: the user is a developer, the listed
     * company code differs from the user's own, and the extra marked this as a developer project.
     * Otherwise the row at position-1 opens the detail screen with its project id, company name
     * and project name. The click position runs one ahead of the adapter index.
     */
    @Override
    protected void itemClick(int position){
        //条件控制
        //如果是当前使用的用户是开发商
        //并且其他开发商的项目
        //并且当前是开发商查看的项目才不能点击
        if (isDevelor && !idCode.equals(BaseApplication.getIdCode()) && isDevelorProject){
            ToastUtil.showToast(context,"抱歉,您无法查看其他开发商的招标项目");
        }else{
            TenderListAdapter adapter = (TenderListAdapter) mAdapter;
            if (!TextUtils.isEmpty(adapter.getItem(position-1).getProjectId()+"")) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", adapter.getItem(position-1).getProjectId());
                bundle.putString("companyName", adapter.getItem(position-1).getCompanyName());
                bundle.putString("projectName",adapter.getItem(position-1).getProjectName());
                IntentUtil.startActivity(context, MainToTenderDetailActivity2.class, bundle);
            }
        }

    }

    /**
     * emptyV is assigned only here, so this must run before a first-page result without items
     * reaches getList's callback.
     */
    @Override
    protected void getNullView(View view)
    {
        emptyV = view;
    }
}
