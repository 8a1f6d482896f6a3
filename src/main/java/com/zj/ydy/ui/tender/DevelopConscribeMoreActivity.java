/*
 * Shows a paged, searchable list of recruitment projects for the company code passed in the
 * intent, and opens a project's detail screen when a row is tapped. It uses the list, page, search
 * key, adapter and refresh views inherited from MoreBaseActivity. getList fills the list,
 * ConscribeManageListAdapter renders it, and getNullView supplies the view shown when the first
 * page is empty.
 */
package com.zj.ydy.ui.tender;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.conscribe.adapter.ConscribeManageListAdapter;
import com.zj.ydy.ui.conscribe.bean.manage.ManageBean;
import com.zj.ydy.ui.conscribe.bean.manage.ManageItemBean;
import com.zj.ydy.ui.conscribe.http.ConscribeApi;

import java.util.ArrayList;

import org.json.JSONObject;

public class DevelopConscribeMoreActivity extends MoreBaseActivity<ManageItemBean>
{
    private View emptyV;
    /**
     * Company code from the "idCode" extra, and empty if that extra is absent. It is sent with
     * each request and compared with the signed-in code when a row is tapped.
     */
    private String idCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hideTotal();
    }

    @Override
    protected void getList()
    {
        // Sends page, search key, -1, two new empty lists and idCode. The callback closes the
        // progress dialog at its start for every outcome.
        ConscribeApi.getConscribeList(context, page, mSearchKey, -1, new ArrayList<String>(), new ArrayList<String>(), idCode, new IApiCallBack()
        {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode)
            {
                DialogUtil.closeProgressDialog();
                try
                {
                    // On page 1, a result with items replaces the list, and an empty result clears
                    // the list and shows the empty view. A failed or unsuccessful response on page
                    // 1 only shows the empty view and keeps the old rows. Later pages append items
                    // and otherwise change nothing.
                    if (errorCode != -1)
                    {
                        ManageBean responseBean = FastJsonUtil.parseObject(response.toString(),ManageBean.class);
                        if(responseBean!=null&&responseBean.isSuccess())
                        {
                            if(responseBean.getResponse()!=null&&responseBean.getResponse().getItem().size()>0)
                            {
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
                    // Reached unless the block throws, so the adapter redraws and both refresh
                    // spinners stop.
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
        return new ConscribeManageListAdapter(context, list);
    }

    @Override
    public void getBundle(){
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            if (bundle.containsKey("idCode"))
                idCode = bundle.getString("idCode");
        }
    }
    /**
     * There is no project flag here, unlike the tender list: a developer user tapping a list whose
     * idCode differs from their own gets a toast. Every other tap opens ConscribeDetailActivity
     * for the item at position-1 with its id, project name and company name.
     */
    @Override
    protected void itemClick(int position){
        ConscribeManageListAdapter adapter = (ConscribeManageListAdapter) mAdapter;
        //条件控制
        //如果是当前使用的用户是开发商
        //并且其他开发商的项目
        if (isDevelor && !idCode.equals(BaseApplication.getIdCode())){
            ToastUtil.showToast(context,"抱歉,您无法查看其他开发商的招募项目");
        }else{
            Bundle bundle = new Bundle();
            bundle.putInt("id", adapter.getItem(position-1).getProjectId());
            bundle.putString("projectName", adapter.getItem(position-1).getProjectName());
            bundle.putString("companyName", adapter.getItem(position-1).getCompanyName());
            IntentUtil.startActivity(context, ConscribeDetailActivity.class, bundle);


        }
    }

    /**
     * Stores the empty-state view that getList shows when the first page has nothing.
     */
    @Override
    protected void getNullView(View view)
    {
        emptyV = view;
    }
}
