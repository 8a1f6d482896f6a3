/*
 * Lists grouped storage records in an expandable list, with search and paging from
 * MoreBaseExpanActivity and an extra idCode filter read from the launching intent. Each response
 * fills the shared list and expands every group. Tapping a child opens its detail page. When the
 * app's use status is 6 to 8, the tap is allowed only if the child's company equals the company of
 * the user's first provider entry.
 */
package com.zj.ydy.ui.tender;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseExpandableListAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.enterprise.ProviderList;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.conscribe.http.ConscribeApi;
import com.zj.ydy.ui.tender.adapter.InstorageGroupAdapter;
import com.zj.ydy.ui.tender.bean.instorage.InstorageMsgBean;
import com.zj.ydy.ui.tender.bean.instorage.InstorageMsgItemBean;

import org.json.JSONObject;

public class InStorageMoreActivity extends MoreBaseExpanActivity<InstorageMsgItemBean> {
    private boolean isDevelor = false;//是否为开发组使用:1 2 3 4 5 不使用 6 7 8 使用

    private String idCode;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideTotal();

        // The range is inclusive, so statuses 6, 7 and 8 turn on the company check in itemClick.
        if(BaseApplication.getUseStatus() >= 6 && BaseApplication.getUseStatus() <= 8)isDevelor=true;

    }

    @Override
    protected void getList () {
        // idCode is read in getBundle, which the base onCreate calls before this first request; it
        // stays null when the intent has no "idCode" extra.
        ConscribeApi.getInStorageGroupList(context, page, rows,mSearchKey,idCode,new IApiCallBack() {
            @Override
            public void onGetResult(String url, JSONObject rawJsonObject, int statusCode) {
                try {
                    if(statusCode != -1) {
                        InstorageMsgBean responseBean = FastJsonUtil.parseObject(rawJsonObject.toString(), InstorageMsgBean.class);
                        // A successful page 1 response replaces the current list, even when it has no items.
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                            if(page == 1)list.clear();
                            // A response without items still clears the list on page 1 but adds
                            // nothing on later pages.
                            if (responseBean.getResponse().getItem() != null)
                                list.addAll(responseBean.getResponse().getItem());
                        }
                    }else{
                        ToastUtil.showToast(context,getString(R.string.fail_access));
                    }
                    // Runs after failures too, so the current groups are redrawn and expanded
                    // again; each list entry is one group, so the loop expands index 0 through
                    // list.size() - 1.
                    mAdapter.notifyDataSetChanged();
                    for (int i = 0; i < list.size(); i++) {// 展开所有组
                        mListView.expandGroup(i);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Reached on success, failure and caught exceptions, so both refresh indicators
                // are always stopped.
                pullToRefreshListView.onRefreshComplete();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected BaseExpandableListAdapter initAdapter () {
        return new InstorageGroupAdapter(context,list);
    }

    @Override
    public void getBundle () {
        // The base call reads the shared keys such as rows, title and id before this class adds
        // idCode.
        super.getBundle();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("idCode"))
            idCode = bundle.getString("idCode");
    }

    @Override
    protected void itemClick (int groupPosition, int childPosition) {
        InstorageGroupAdapter adapter = ((InstorageGroupAdapter)mAdapter);
        // In developer mode a missing user, an empty provider list, or a first provider whose
        // company differs from the child's company all block the tap with a toast.
        if(isDevelor && (BaseApplication.getAuser() == null
                || BaseApplication.getAuser().getProviderList() == null
                || BaseApplication.getAuser().getProviderList().size() <= 0
                || !((ProviderList) BaseApplication.getAuser().getProviderList().get(0)).getCompany().equals(adapter.getChild(groupPosition, childPosition).getCompany()))){
                ToastUtil.showToast(context,"抱歉,您无法查看其他开发商的招募项目");
            return;
        }

        // Children without an id do nothing; the id must be a numeric string, because
        // Integer.parseInt throws on any other text.
        if(!TextUtils.isEmpty(adapter.getChild(groupPosition, childPosition).getId())){
            Bundle bundle = new Bundle();
            bundle.putInt("id",Integer.parseInt(adapter.getChild(groupPosition, childPosition).getId()));
            bundle.putString("projectName",adapter.getChild(groupPosition, childPosition).getProjectName());
            bundle.putString("companyName",adapter.getChild(groupPosition, childPosition).getCompany());
            IntentUtil.startActivity(context,ConscribeDetailActivity.class,bundle);
        }
    }
}
