/*
 * Lists the viewers of a live session and lets the user open a viewer's profile. The session id
 * comes from the intent's "id" extra and stays 0 if it is absent. initData fetches the list once
 * and appends it to mList for the adapter. Tapping a row passes that viewer's reviewer id to
 * gotoPerson. gotoPerson shows a loading dialog, looks the user up, and on success opens
 * NeighborDetailActivity with the first user returned.
 */
package com.zj.ydy.ui.companydatail.ui.live;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.userinfos.AusersBean;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.BrowseVerticalListAdapter;
import com.zj.ydy.ui.companydatail.bean.live.BrowseListResponseBean;
import com.zj.ydy.ui.companydatail.bean.live.BrowseVerticalListBean;
import com.zj.ydy.ui.companydatail.http.LiveApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveBrowseListActivity extends BaseActivity {

    /**
     * Live session id, read from the extras in onCreate before initData uses it.
     */
    private int id;
    private SweetAlertDialog mDialog;
    private BrowseVerticalListAdapter mAdapter;
    private List<BrowseVerticalListBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if a feature is
        // requested after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_browse_list_layout);
        changeStatusBarColor();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("id")) {
            id = bundle.getInt("id");
        }
        initView();
        initData();
    }

    private void initView() {
        // The dialog is created once here and reused by every gotoPerson call.
        mDialog = new SweetAlertDialog(context);
        mAdapter = new BrowseVerticalListAdapter(context, mList);
        ((ListView) findViewById(R.id.listView)).setAdapter(mAdapter);
        ((ListView) findViewById(R.id.listView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the reviewer id of the tapped row is passed on; the profile itself is
                // fetched in gotoPerson.
                gotoPerson(mList.get(position).getReviewer());
            }
        });
    }

    private void initData() {
        LiveApi.getLiveBrowseList(context, id, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        BrowseListResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), BrowseListResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // A missing or empty item list adds nothing, but the adapter is still
                            // notified; results are appended, so the list is filled once per
                            // activity start.
                            if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                                mList.addAll(responseBean.getResponse().getItem());
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // On a server-side failure the server's "msg" text is shown; reading
                            // it can throw JSONException, which the catch below absorbs.
                            ToastUtil.showToast(getApplicationContext(), response.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // errorCode -1 marks a request that got no usable response.
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
            }
        });
    }

    /**
     * wkid is the reviewer id of the tapped row and is sent as the only element of the id array.
     */
    private void gotoPerson(String wkid) {
        mDialog.setMessage(context.getString(R.string.loading_str));
        mDialog.show();
        GetUserInfosApi.getUserInfos(context, "PersonalInfo",
                new String[]{wkid}, new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        if (errorCode != -1&& response != null) {
                            try {
                                String errorcode = response.getString("errorcode");
                                // "00" is the success code; any other code shows the server
                                // message instead.
                                if ("00".equals(errorcode)) {
                                    AusersBean ausersbean = FastJsonUtil.parseObject(response
                                            .toString(), AusersBean.class);
                                    // Each level is null-checked because the lookup may return no
                                    // user; only the first item is used, converted to a friend
                                    // bean and passed as the serializable "user" extra.
                                    if (ausersbean!=null&&ausersbean.getResponse()!=null
                                            &&ausersbean.getResponse().getItem()!=null
                                            &&ausersbean.getResponse().getItem().size() > 0) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("user", ausersbean.getResponse().getItem().get(0).parseToFriendBean());
                                        IntentUtil.startActivity(context,
                                                NeighborDetailActivity.class,bundle);
                                    } else {
                                        ToastUtil.showToast(context,
                                                response.getString("msg"));
                                    }
                                }else {
                                    ToastUtil.showToast(context,
                                            response.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(context,
                                    getString(R.string.fail_access));
                        }
                        // Reached after each handled outcome, so the dialog shown at the start of
                        // gotoPerson closes whether the profile opened or a toast was shown.
                        mDialog.dismiss();
                    }
                });
    }

}
