/*
 * Lets the user pick service areas from regions grouped under parent areas, shows the picks in a
 * horizontal strip, and returns them to the caller. Start-up restores an earlier selection and
 * area list from the intent extras, then asks for the device location; only if no area list was
 * passed in does it fetch one from the server, adding a current-location group on top when the
 * province matches. The public add and remove methods keep hasChooseList, count, the isSelect
 * flags in localList and the remaining-count label in step, using the indices handleList stamped
 * on each entry.
 */
package com.zj.ydy.ui.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.GDLocationUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.HorizontalListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.adapter.AreaRecyclerViewAdapter;
import com.zj.ydy.ui.enterprise.adapter.HasChooseAreaAdapter;
import com.zj.ydy.ui.enterprise.bean.ServerAreaBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaLocalBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaResquseBean;
import com.zj.ydy.ui.enterprise.http.EnterpriseApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseServerAreaActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Bound to localList, so in-place changes to that list appear after notifyDataSetChanged.
     */
    public AreaRecyclerViewAdapter adapter;
    /**
     * Groups of areas, each holding its province entries; after a server load, index 0 may be the
     * added current-location group.
     */
    private List<ServerAreaLocalBean> localList = new ArrayList<>();
    private TextView count_tv;
    private HorizontalListView hListView;
    /**
     * maxCount of -1 means no limit was passed in, and the remaining-count label is then never
     * updated; count tracks how many entries are picked.
     */
    public int maxCount = -1, count = 0;
    private HasChooseAreaAdapter hAdapter;
    private List<ServerAreaBean> hasChooseList = new ArrayList<>();
    /**
     * Province name from the location fix, or empty when there was no fix or no province.
     */
    private String localArea = "";
    /**
     * When non-empty, summit may finish with an empty selection instead of asking the user to pick
     * one.
     */
    private String mIsHas = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_server_area_layout);
        changeStatusBarColor();
        getBundle();
        initView();
        intiListener();

    }


    private void getBundle() {
        // Each list extra is an ArrayList whose only element is the real list, so get(0) unwraps
        // it; summit packs its result the same way.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("maxCount")) {
                maxCount = bundle.getInt("maxCount");
            }
            if (bundle.containsKey("isHas")) {
                mIsHas = bundle.getString("isHas");
            }
            if (bundle.containsKey("hasChooseList")) {
                ArrayList arrayLists = bundle.getParcelableArrayList("hasChooseList");
                hasChooseList.clear();
                hasChooseList.addAll((List) arrayLists.get(0));
                // Starts the counter at the number of restored picks.
                count = hasChooseList.size();
            }

            if (bundle.containsKey("areaList")) {
                ArrayList arrayLists = bundle.getParcelableArrayList("areaList");
                localList.clear();
                localList.addAll((List) arrayLists.get(0));
            }
        }
    }

    private void initView() {

        // Initialised here because getLocationArea, at the end of this method, uses it.
        GDLocationUtil.init(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new AreaRecyclerViewAdapter(context, localList);
        recyclerView.setAdapter(adapter);
        count_tv = (TextView) findViewById(R.id.count_tv);
        hListView = (HorizontalListView) findViewById(R.id.hListView);
        hAdapter = new HasChooseAreaAdapter(context, hasChooseList);
        hListView.setAdapter(hAdapter);

        // Area data is not loaded here but from the location callback.
        getLocationArea();
    }

    private void getLocationArea() {
        GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(AMapLocation location) {
                Log.i("", "location");
                if (location != null) {
                    localArea = TextUtils.isEmpty(location.getProvince()) ? "" : location.getProvince();
                }
                // Runs whether or not a fix arrived, so area loading always waits for the location
                // result; with no fix localArea stays empty and no location group is built.
                iniData();
            }
        });
    }

    private void handleLocalArea(String localArea) {
        if (!TextUtils.isEmpty(localArea)) {
            // 去掉最后一个字
            localArea = localArea.substring(0, localArea.length() - 1);
            List<ServerAreaBean> areaItem = new ArrayList<>();
            for (int i = 0; i < localList.size(); i++) {
                if (localList.get(i).getProvinces() != null && localList.get(i).getProvinces().size() > 0) {
                    for (int j = 0; j < localList.get(i).getProvinces().size(); j++) {
                        // A contains match, so several entries can match, and each one goes into
                        // the new group.
                        if (localList.get(i).getProvinces().get(j).getProvince().contains(localArea)) {
                            // The matched bean itself is relabelled and also added to the new
                            // group, so both groups hold the same object.
                            localList.get(i).getProvinces().get(j).setArea("当前位置");
                            areaItem.add(localList.get(i).getProvinces().get(j));
                        }
                    }
                }
            }
            if (areaItem.size() > 0) {
                ServerAreaLocalBean areaBean = new ServerAreaLocalBean();
                areaBean.setArea("当前位置");
                areaBean.setProvinces(areaItem);
                areaBean.setAreaCode("");
                // Inserted at the front, shifting every other group index up by one; this runs
                // before handleList, so the stamped indices already reflect the shift.
                localList.add(0, areaBean);
            }

        }
    }

    private void intiListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.summit_tv).setOnClickListener(this);
    }

    private void iniData() {
        // Skips the request when an area list came in through the extras; that list keeps its
        // indices and selection flags as restored.
        if (localList.size() <= 0) {
            EnterpriseApi.serverArea(context, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    try {
                        // An errorCode of -1 is treated as a failed request and only shows the
                        // generic failure text.
                        if (errorCode != -1) {
                            ServerAreaResquseBean resquseBean = FastJsonUtil.parseObject(response.toString(), ServerAreaResquseBean.class);
                            if (resquseBean != null && resquseBean.isSuccess()) {
                                localList.clear();
                                localList.addAll(resquseBean.getResponse().getItem());
                                // Order matters: fill the list, prepend the location group, then
                                // stamp indices, so add and remove can find entries by position.
                                handleLocalArea(localArea);
                                List<ServerAreaLocalBean> mList = new ArrayList<>();
                                mList.addAll(handleList(localList));
                                localList.clear();
                                localList.addAll(mList);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(context, response.getString("msg"));
                            }
                        } else {
                            ToastUtil.showToast(context, getResources().getString(R.string.fail_access));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Writes each province's group index and position within the group onto it, then returns the
     * same list; add and remove use these to reach the bean inside localList.
     */
    private List<ServerAreaLocalBean> handleList(List<ServerAreaLocalBean> items) {
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < items.get(i).getProvinces().size(); j++) {
                // A bean shared by the location group and its own group is stamped twice; the
                // later stamp, for its own group, is the one kept.
                items.get(i).getProvinces().get(j).setParentIndex(i);
                items.get(i).getProvinces().get(j).setThisIndex(j);
            }
        }
        return items;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.summit_tv:
                summit();
                break;
        }
    }


    /**
     * Three outcomes: with picks, return them together with the full area list so the caller can
     * reopen this screen with the same grouping and flags; with no picks and no isHas flag, ask
     * the user to choose; otherwise return empty lists.
     */
    public void summit() {
        if (hasChooseList.size() > 0) {
            ArrayList<ServerAreaBean> serverAreaBeens = new ArrayList<>();
            serverAreaBeens.addAll(hasChooseList);
            ArrayList<List<ServerAreaBean>> arrayLists = new ArrayList<>();
            arrayLists.add(serverAreaBeens);

            ArrayList<ServerAreaLocalBean> localBeens = new ArrayList<>();
            // Returning the whole list keeps the isSelect flags and any location group for the
            // next visit.
            localBeens.addAll(localList);

            ArrayList<List<ServerAreaLocalBean>> lists = new ArrayList<>();
            lists.add(localBeens);

            Intent intent = new Intent();
            intent.putExtra("hasChooseList", arrayLists);
            intent.putExtra("areaList", lists);
            setResult(RESULT_OK, intent);
            finish();
        } else if (TextUtils.isEmpty(mIsHas)) {
            ToastUtil.showToast(context, "请选择区域");

        } else {
            Intent intent = new Intent();
            intent.putExtra("hasChooseList", new ArrayList<List<ServerAreaBean>>());
            intent.putExtra("areaList", new ArrayList<List<ServerAreaLocalBean>>());
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    // 添加区域
    public void add(ServerAreaBean item) {
        // Picking the nationwide entry clears every other pick and flag; count drops to 0 here and
        // becomes 1 below.
        if ("全国".equals(item.getArea())) {
            count = 0;
            hasChooseList.clear();
            for (ServerAreaLocalBean list : localList) {
                for (ServerAreaBean serverAreaBean : list.getProvinces()) {
                    serverAreaBean.setIsSelect(0);
                }
            }
        } else {
            // Picking any other entry first unselects a selected nationwide entry, so nationwide
            // and specific areas are never picked together.
            for (ServerAreaLocalBean list : localList) {
                for (ServerAreaBean serverAreaBean : list.getProvinces()) {
                    if ("全国".equals(serverAreaBean.getArea())&&serverAreaBean.getIsSelect()==1){
                        serverAreaBean.setIsSelect(0);
                        count--;
                        hasChooseList.remove(serverAreaBean);
                    }
                }
            }
        }
        // maxCount is not consulted here; it only drives the label text.
        count++;
        hasChooseList.add(item);
        hAdapter.notifyDataSetChanged();
        // Marks the bean found through its stored indices; an item with parentIndex 2 and
        // thisIndex 5 sets localList[2].provinces[5].
        localList.get(item.getParentIndex()).getProvinces().get(item.getThisIndex()).setIsSelect(1);
        adapter.notifyDataSetChanged();
        if (maxCount !=-1){
            // Remaining count is maxCount minus the current picks, for example 3 minus 1 shows 2.
            count_tv.setText("还可以选择"+String.valueOf(maxCount-hasChooseList.size())+"项");
        }

    }

    public void remove(ServerAreaBean item) {
        count--;
        for (int i = 0; i < hasChooseList.size(); i++) {
            // Matches picks by province name and removes only the first match.
            if (hasChooseList.get(i).getProvince().equals(item.getProvince())) {
                hasChooseList.remove(i);
                break;
            }
        }
        hAdapter.notifyDataSetChanged();
        if ("当前位置".equals(item.getArea())){
            // Entries labelled as the current location also sit in group 0, so its first entry is
            // unselected too, besides the one at the stored indices.
            localList.get(0).getProvinces().get(0).setIsSelect(0);
        }
        // The stored indices point at the bean's own group, because that stamp came last in
        // handleList.
        localList.get(item.getParentIndex()).getProvinces().get(item.getThisIndex()).setIsSelect(0);
        adapter.notifyDataSetChanged();
        if (maxCount !=-1){
            count_tv.setText("还可以选择"+String.valueOf(maxCount-hasChooseList.size())+"项");
        }
    }


    @Override
    public void onBackPressed() {
        // The default back behaviour finishes without calling setResult, so the caller gets no
        // selection back.
        super.onBackPressed();
        finish();
    }
}
