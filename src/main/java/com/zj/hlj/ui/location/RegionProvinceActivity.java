/*
 * Lists provinces from LocationApi.getProvince and, when one is tapped, opens RegionCityActivity
 * for a result. It passes the province id as "parent", its name as "parentName" and the drive
 * flag, and adds provinceName and isNeedCityId when this screen was itself asked for a city id.
 * When the city screen finishes OK under this screen's request code, its data intent is forwarded
 * unchanged as this screen's own result, so the original caller gets the city details. The
 * province rows live in a static list shared with the adapter.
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
import com.zj.hlj.bean.location.RegionProvinceCityBean;
import com.zj.hlj.bean.location.RegionProvinceCityResponseBean;
import com.zj.hlj.http.location.LocationApi;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 地区列表(省)
 */

public class RegionProvinceActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Request code for the city screen; onActivityResult acts only on results that carry it.
     */
    private static final int RESULT_CODE_REGION_CITY = 100;
    private Context context;
    private LinearLayout back;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView listView;
    /**
     * Static and separate from RegionCityActivity's list. It keeps the last loaded provinces
     * between openings and is refilled in place because the adapter holds this object.
     */
    private static List<RegionProvinceCityBean> list = new ArrayList<RegionProvinceCityBean>();
    private RegionProvinceCityAdapter adapter;
    /**
     * Read from the "drive" extra and passed on unchanged, so the city screen can pick its
     * drive-mode result.
     */
    private Boolean isdrive = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, since window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.region_province_city_activity);
        changeStatusBarColor();
        context = this;

        try {
            isdrive = this.getIntent().getBooleanExtra("drive", false);
        }catch (Exception e){

        }

        initView();
        initListener();
        getProvince();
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
                Bundle bundle = new Bundle();
                // The province id becomes the key the city screen fetches by, and the name is the
                // parentName echoed back in its default result.
                bundle.putString("parent", String.valueOf(bean.getId()));
                bundle.putString("parentName", bean.getName());
                bundle.putBoolean("drive", isdrive);
                if (getIntent().getBooleanExtra("isNeedCityId", false)) {// 是否需要城市Id
                    // Carries the tapped province's name so the city screen can put it first in
                    // the address it returns.
                    bundle.putString("provinceName",bean.getName());
                    bundle.putBoolean("isNeedCityId", true);
                }
                IntentUtil.startActivityForResult(context,
                        RegionCityActivity.class, RESULT_CODE_REGION_CITY,
                        bundle);
            }
        });
    }

    private void getProvince() {
        LocationApi.getProvince(context, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response,
                                    int errorCode) {
                // -1 means the request failed; any other code means there is a body to parse.
                if (errorCode != -1) {
                    RegionProvinceCityResponseBean bean = FastJsonUtil
                            .parseObject(response.toString(),
                                    RegionProvinceCityResponseBean.class);
                    if (bean != null && bean.isSuccess()) {
                        // Clear then add, so a repeated load shows each province once.
                        list.clear();
                        list.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(context, bean != null ? bean.getMsg() : getString(R.string.fail_access));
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
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_REGION_CITY:
                    // Passes the city screen's data intent through as-is, so the caller receives
                    // whichever extras the city screen chose to return.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

}
