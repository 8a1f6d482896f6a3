/*
 * Shows a paged list of live rooms for the organization whose idCode arrives in the launching
 * intent, and opens a room in LiveRoomActivity when a row is tapped. Each load goes through
 * initData, which calls LiveApi.getLiveList with the shared page and rows counters and either
 * replaces the list (page 1) or appends to it, then refreshes the adapter that wraps the same
 * list. Pull-down refresh, returning from a room with RESULT_OK and a successful delete all reset
 * page to 1 before reloading. When isMyCompany is set, a management mode lets the user mark rows
 * through each bean's isCheck flag, then send the marked ids to LiveApi.deteleLive.
 */
package com.zj.ydy.ui.companydatail.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.LiveListAdapter;
import com.zj.ydy.ui.companydatail.bean.live.LiveDetailTopBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveDetailTopResponseBean;
import com.zj.ydy.ui.companydatail.http.LiveApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**某个机构的直播间列表
 */
public class LiveListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request code for opening LiveRoomActivity; onActivityResult matches on it to reload or patch
     * the row stored in index.
     */
    private final int GOTO_DETAIL_CODE = 100;

    protected PullToRefreshListView pullToRefreshListView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private LiveListAdapter mAdapter;
    private TextView del_tv,handle_tv,all_tv;
    private LinearLayout bottom_ll;
    /**
     * Organization key sent with every list request; it stays empty if the intent carries no
     * idCode.
     */
    private String idCode = "";
    private SweetAlertDialog mDialog;
    private boolean isMyCompany = false;//是否是自己机构的直播列表
    /**
     * While true, a row tap toggles that row's selection instead of opening the room.
     */
    public boolean isHandleIng = false;//标志是否管理中(显示多选框)

    /**
     * Backing data shared with mAdapter; it is changed in place and then notifyDataSetChanged is
     * called, never replaced.
     */
    private List<LiveDetailTopBean> list = new ArrayList<LiveDetailTopBean>();
    /**
     * page is 1-based and grows by one per pull-up; rows is the page size sent with each request.
     */
    private int page = 1, rows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_list_layout);
        changeStatusBarColor();
        // getBundle must run before initData because the request needs idCode, and initView must
        // run before setListener because setListener attaches to views that initView looks up.
        getBundle();
        initView();
        setListener();
        initData();
    }

    private void getBundle(){
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("idCode")) {
                idCode = bundle.getString("idCode");
            }
            if (bundle.containsKey("isMyCompany")) {
                isMyCompany = bundle.getBoolean("isMyCompany");
            }
        }
    }

    private void initView(){
        del_tv = (TextView)findViewById(R.id.del_tv);
        handle_tv = (TextView)findViewById(R.id.handle_tv);
        bottom_ll = (LinearLayout)findViewById(R.id.bottom_ll);
        all_tv = (TextView)findViewById(R.id.all_tv);

        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);

        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 只允许上拉加载更多，下拉刷新由swipeRefreshLayout负责
        listView = pullToRefreshListView.getRefreshableView();

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_layout);

        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // The adapter gets the same list instance, so clearing or appending to list changes what
        // it shows.
        mAdapter = new LiveListAdapter(context,list);
        listView.setAdapter(mAdapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops the swipe spinner so only the pull-up footer indicator runs during a
                // load-more.
                swipeRefreshLayout.setRefreshing(false);
                page++;
                initData();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }
        });
    }

    private void setListener(){
        mDialog = new SweetAlertDialog(LiveListActivity.this);

        del_tv.setOnClickListener(this);
        handle_tv.setOnClickListener(this);
        all_tv.setOnClickListener(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            /**
             * 滚动状态改变时调用
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            /**
             * 滚动时调用
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (visibleItemCount == 0) {
                    // 没有数据
                }
                else {
                    // Swipe refresh is allowed only while the first row is at the top, so a
                    // downward drag in the middle of the list scrolls instead of reloading. With
                    // no visible rows the previous setting stays.
                    if(firstVisibleItem == 0){
                        swipeRefreshLayout.setEnabled(true);
                    }else{
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are one higher than list indices, so every lookup here uses
                // position - 1.
                if(isHandleIng){
                    //1是进行中，其他是结束
                    if(list.get(position - 1).getLiveStatus()==1){
                        ToastUtil.showToast(context, "抱歉！正在直播的直播间不能删除！");
                    }else if( !list.get(position - 1).getCreater().equals(BaseApplication.getAuser().getWkId()) ){
                        ToastUtil.showToast(context, "抱歉！不是自己发布的直播间不能删除！");
                    }else{
                        // isCheck is 0 or 1. Each tap flips it, and the count on the delete button
                        // is recomputed afterwards.
                        if(list.get(position - 1).getIsCheck()==0){
                            list.get(position - 1).setIsCheck(1);
                        }else{
                            list.get(position - 1).setIsCheck(0);
                        }
                        ((LiveListActivity) context).updateDelCountUi();//更新当前删除的数量
                        mAdapter.notifyDataSetChanged();
                    }
                }else{
                    // Remembers which row was opened so onActivityResult can write returned counts
                    // back into that bean.
                    index = position - 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("id",list.get(position - 1).getId());
                    IntentUtil.startActivityForResult(context, LiveRoomActivity.class, GOTO_DETAIL_CODE, bundle);
                }
            }
        });
    }
    private int index = 0;//当前查看直播详情的item
    private void initData(){
        LiveApi.getLiveList(context, idCode, page, rows, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 marks a failed request; any other code means the response
                // body is parsed.
                if(errorCode != -1) {
                    try{
                        LiveDetailTopResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), LiveDetailTopResponseBean.class);
                        if(responseBean != null && responseBean.isSuccess()) {
                            // A null item list shows the empty placeholder and hides the list. A
                            // non-null list, even with no items, takes the other branch.
                            if (responseBean.getResponse().getItem() == null || responseBean.getResponse().getItem().size() < 0) {
                                findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                                findViewById(R.id.swipe_layout).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.big_data_empty_ll).setVisibility(View.GONE);
                                findViewById(R.id.swipe_layout).setVisibility(View.VISIBLE);
                                // Page 1 replaces the contents, while later pages append. For
                                // example, page 2 with rows 10 adds the second batch of up to ten
                                // items after the first.
                                if (page == 1)  list.clear();//清空
                                list.addAll(responseBean.getResponse().getItem());
                                mAdapter.notifyDataSetChanged();

                                // The management button appears only after a successful load for
                                // the user's own organization.
                                if (isMyCompany) handle_tv.setVisibility(View.VISIBLE);//自己机构的直播列表
                            }
                        }else{
                            // Takes the failure text from the body's msg field; if that key is
                            // absent, getString throws and the catch below absorbs it.
                            ToastUtil.showToast(getApplicationContext(), response.getString("msg"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // On a failed request the placeholder appears only when nothing was loaded
                    // before, so rows already shown stay visible.
                    if (list.isEmpty()) findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                    findViewById(R.id.swipe_layout).setVisibility(View.VISIBLE);

                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
                // Both refresh indicators are stopped after every outcome, including parse
                // exceptions, because these calls come after the try/catch.
                swipeRefreshLayout.setRefreshing(false);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.handle_tv:
                handleList();
                break;
            case R.id.all_tv:
                selectAll();
                break;
            case R.id.del_tv:
                deleteData();
                break;
        }
    }

    /**
     * 管理、取消按钮切换和切换视图状态
     */
    private void handleList(){
        // Flips between browsing and management mode, swapping the button text and bottom bar, and
        // redraws the rows.
        if (isHandleIng) {
            handle_tv.setText("管理");
            isHandleIng = false;
            bottom_ll.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        } else {
            handle_tv.setText("取消");
            isHandleIng = true;
            bottom_ll.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 更新当前删除选中的数量
     */
    public void updateDelCountUi(){
        // Counts marked rows. For example, two beans with isCheck 1 give the label 删除（2）.
        int count = 0;
        for(int i = 0;i<list.size();i++){
            if(list.get(i).getIsCheck()==1){
                count++;
            }
        }
        if(count>0){
            del_tv.setText(String.format("删除（%d）",count));
        }else{
            //没有选中，还原
            del_tv.setText("删除");
        }
    }
    /**
     * 全选（全不选）
     */
    private void selectAll(){
        int count = 0;
        int isSelect = 0;//默认全不选
        // The selected state of all_tv records whether the last press selected everything, so each
        // press alternates between select and deselect.
        if(all_tv.isSelected()){
            isSelect = 0;
            all_tv.setSelected(false);
        }else{//之前全不选
            isSelect = 1;
            all_tv.setSelected(true);
        }
        //1是进行中，其他是结束
        for(int i = 0;i<list.size();i++){
            if(isSelect == 1){//全选
                // Select-all marks only rows that could be marked by tapping, so count can be
                // lower than list.size().
                if(list.get(i).getLiveStatus()!=1 && list.get(i).getCreater().equals(BaseApplication.getAuser().getWkId())){//不是正在进行、自己发布的直播间才可以删除
                    list.get(i).setIsCheck(1);
                    count++;
                }
            }else{//全不选
                list.get(i).setIsCheck(0);
            }
        }
        // Deselect clears every row's flag, not just the eligible ones, and shows a zero count.
        if(isSelect==0){
            del_tv.setText(String.format("删除（%d）", 0));
        }else{
            del_tv.setText(String.format("删除（%d）",count));
        }
        mAdapter.notifyDataSetChanged();
    }
    /**
     * 删除数据
     */
    private void deleteData(){
        // Joins marked ids with commas. For example, marked ids 3 and 7 give "3,7".
        String idList = "";
        for(int i = 0;i<list.size();i++){
            if(list.get(i).getIsCheck()==1){
                if("".equals(idList)){
                    idList = String.valueOf(list.get(i).getId());
                }else{
                    idList = idList+","+String.valueOf(list.get(i).getId());
                }
            }
        }
        // With nothing marked, no request is sent and no progress dialog is shown.
        if("".equals(idList)){
            ToastUtil.showToast(context, "请先选择您要删除的直播");
        }else{
            mDialog.setMessage("正在删除...");
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
            LiveApi.deteleLive(context, idList, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    if (errorCode != -1) {
                        try {
                            ToastUtil.showToast(context, response.getString("msg"));

                            // This request starts from management mode, so toggling here leaves
                            // that mode, then page 1 is reloaded to drop the deleted rooms.
                            handleList();
                            page = 1;
                            initData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                    // Dismissed after every response, success or failure.
                    mDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GOTO_DETAIL_CODE:
                // RESULT_OK triggers a full reload from page 1.
                if(resultCode == RESULT_OK) {
                    page = 1;
                    initData();
                }
                // Result code 1000 instead updates the opened row in place from whichever counts
                // the room returned, without a network call. Since RESULT_OK is -1, at most one of
                // these two branches runs.
                if(resultCode == 1000 && data != null && data.getExtras() != null){
                    if(data.getExtras().containsKey("browseCount")){
                        // The browseCount extra is stored as the row's review count.
                        list.get(index).setReviewCount(data.getExtras().getInt("browseCount"));
                    }
                    if(data.getExtras().containsKey("commentCount")){
                        list.get(index).setCommentCount(data.getExtras().getInt("commentCount"));
                    }
                    if(data.getExtras().containsKey("likeCount")){
                        list.get(index).setPraiseCount(data.getExtras().getInt("likeCount"));
                    }
                    if(data.getExtras().containsKey("liveStatus")){
                        list.get(index).setLiveStatus(data.getExtras().getInt("liveStatus"));
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
