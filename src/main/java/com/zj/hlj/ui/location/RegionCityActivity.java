/*
 * Shows the cities under one province and hands the tapped city back to the screen that opened it.
 * getData reads the "parent" and "parentName" extras and, when a parent is given, getCity asks
 * LocationApi for its cities and refills the shared list behind the adapter. The list, parentName
 * and parentCache are static, so they carry over from one opening of this screen to the next. A
 * tap returns one of three result shapes, chosen by the "drive" and "isNeedCityId" extras. An OK
 * result from any screen started here is passed up as a plain RESULT_OK.
 */
package com.zj.hlj.ui.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.adapter.location.RegionProvinceCityAdapter;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.location.RegionProvinceCityBean;
import com.zj.hlj.bean.location.RegionProvinceCityResponseBean;
import com.zj.hlj.http.location.LocationApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 市列表
 */

public class RegionCityActivity extends BaseActivity implements
        View.OnClickListener {
    private Context context;
    private LinearLayout back;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView listView;
    /**
     * Static, so rows outlive this activity instance and show up in the next one. The adapter
     * holds this same object, so it is cleared and refilled in place and never reassigned.
     */
    private static List<RegionProvinceCityBean> list = new ArrayList<RegionProvinceCityBean>();
    private RegionProvinceCityAdapter adapter;
    /**
     * Static copy of the "parentName" extra, read again on every open and echoed back in the
     * default tap result.
     */
    private static String parentName;
    /**
     * The "parent" value from the previous open, kept across instances so getData can decide
     * whether the shared list may still hold another parent's cities.
     */
    private static String parentCache;
    /**
     * Set from the "drive" extra; when true, a tap returns only the city name and the other result
     * forms are skipped.
     */
    private Boolean isdrive = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.region_province_city_activity);
        changeStatusBarColor();
        context = this;
        try {
            isdrive = this.getIntent().getBooleanExtra("drive", false);
        }catch (Exception e){

        }
        // Views are built first because the listeners attach to back and listView, and the fetch
        // callback notifies the adapter created in initView.
        initView();
        initListener();
        getData();

    }

    private void getData() {
        parentName = getIntent().getStringExtra("parentName");
        String parent = getIntent().getStringExtra("parent");
        // With no parent there is nothing to fetch, so the list is emptied and stays empty.
        if (parent == null || "".equals(parent)) {
            list.clear();
        } else {
            // This compares references with the cached value. When the parent is not the same
            // String object, old rows are cleared before the request; a successful getCity
            // replaces them again in any case.
            if (parentCache != parent) {
                list.clear();
            }
            getCity(parent);
        }
        parentCache = parent;
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = mPullToRefreshListView.getRefreshableView();
        adapter = new RegionProvinceCityAdapter(context, list);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {

                RegionProvinceCityBean bean = (RegionProvinceCityBean) arg0
                        .getItemAtPosition(position);
                // The result form is chosen in this order. Drive mode returns cityName.
                // isNeedCityId returns cityId plus an address made by filling place_name with
                // provinceName first and the city name second. Otherwise it returns parentName
                // with the city as deptName and deptId.
                if(isdrive) {
                    Intent intent = new Intent();
                    intent.putExtra("cityName", bean.getName());
                    setResult(RESULT_OK, intent);
                    finish();
                }else
                if (getIntent().getBooleanExtra("isNeedCityId", false)) {
                    Intent intent = new Intent();
                    intent.putExtra("cityId", String.valueOf(bean.getId()));
                    intent.putExtra(
                            "address",
                            String.format(getString(R.string.place_name),
                                    getIntent().getStringExtra("provinceName"),
                                    bean.getName()));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (bean != null) {
                        Intent intent = new Intent();
                        intent.putExtra("parentName", parentName);
                        intent.putExtra("deptName", bean.getName());
                        intent.putExtra("deptId", String.valueOf(bean.getId()));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

        });
    }

    /**
     * Sends deptId with the current user's wkId to LocationApi.setPlace. On success it shows the
     * server message and finishes with RESULT_OK; otherwise it toasts the server message, or the
     * generic failure text when nothing could be parsed.
     */
    protected void setPlace(final String deptId) {
        LocationApi.setPlace(context, BaseApplication.getAuser()
                .getWkId(), deptId, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response,
                                    int errorCode) {
                // An errorCode of -1 is handled as a failed request; any other value means the
                // response body is parsed.
                if (errorCode != -1) {
                    ResponseBean bean = FastJsonUtil.parseObject(
                            response.toString(), ResponseBean.class);
                    if (bean != null && bean.isSuccess()) {
                        ToastUtil.showToast(context, bean.getMsg());
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil
                                .showToast(
                                        context,
                                        bean != null ? bean.getMsg()
                                                : getString(R.string.fail_access));
                    }
                } else {
                    ToastUtil.showToast(context,
                            context.getString(R.string.fail_access));
                }
            }
        });
    }

    private void getCity(String parent) {
        LocationApi.getCity(context, parent, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response,
                                    int errorCode) {
                if (errorCode != -1) {
                    RegionProvinceCityResponseBean bean = FastJsonUtil
                            .parseObject(response.toString(),
                                    RegionProvinceCityResponseBean.class);
                    if (bean != null && bean.isSuccess()) {
                        // Replaces the rows instead of appending, so after a successful reply the
                        // list shows only this parent's cities.
                        list.clear();
                        list.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil
                                .showToast(
                                        context,
                                        bean != null ? bean.getMsg()
                                                : getString(R.string.fail_access));
                    }
                } else {
                    ToastUtil.showToast(context,
                            getString(R.string.fail_access));
                }

            }
        });
    }

    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child's data is dropped; only a bare RESULT_OK goes back to the caller.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
