/*
 * Shows account entries for the given comId in a pull-to-refresh list with paging, and opens
 * AccountsDetailsActivity for a tapped entry. IncomeFragment has the same code except for the type
 * passed to GroupApi.getGroupAccountsLists (0 here) and the adapter's mode value (1 here).
 * refreshFlag and pageNo carry the kind of load from its trigger to onGetResult: 0 is the first
 * load, 1 reloads page 1 and replaces the rows, and 2 is a pull-up that appends the next page.
 */
package com.zj.hlj.ui.group.accounts.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.adapter.committee.BooksFragmentAdapter;
import com.zj.hlj.bean.committee.BooksBean;
import com.zj.hlj.bean.committee.BooksResponse;
import com.zj.hlj.http.group.GroupApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.group.accounts.AccountsDetailsActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 支出Fragment
 *
 */
@SuppressLint("ValidFragment")
public class ExpenditureFragment extends Fragment implements IApiCallBack {
    private BooksFragmentAdapter adapter;
    private List<BooksBean> list = new ArrayList<BooksBean>();
    private ListView listview;
    private Context context;
    private PullToRefreshListView pullListView;
    /**
     * Reread from the arguments in onCreateView, so a fragment re-created by the system gets the
     * same id.
     */
    private  String comId = "";
    /**
     * 0 means first load, 1 a reload from page 1, and 2 a pull-up append; onGetResult uses it to
     * choose between replacing and appending rows.
     */
    private int refreshFlag = 0;
    /**
     * A 1-based page number. A pull-up advances it before its request and steps it back if that
     * request fails.
     */
    private int pageNo = 1;

    public ExpenditureFragment(){

    }
    public ExpenditureFragment(String comId) {
        this.comId = comId;
        // The id also goes in the arguments, which a re-created fragment gets back.
        Bundle args = new Bundle();
        args.putString("comId", comId);
        setArguments(args);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化fragment
        View view = inflater.inflate(R.layout.expenditure_fragment_activity, null);
        context = view.getContext();
        comId = getArguments().getString("comId");
        initView(view);
        initData();
        return view;
    }

    /**
     * The flag is static, so every ExpenditureFragment shares it. When it is set, the next
     * onResume clears it and reloads page 1 as a replacing load.
     */
    public static boolean isShow = false;
    @Override
    public void onResume() {
        super.onResume();

        if(isShow){
            isShow = false;
            pageNo = 1;
            refreshFlag  = 1 ;
            initData();
        }
    }

    // 初始化view
    private void initView(View view) {
        pullListView = (PullToRefreshListView) view.findViewById(R.id.books_fragment_listview);
        // BOTH turns on pull-down reload as well as pull-up paging.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                refreshFlag = 2;
                initData();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
                pageNo =1;
                refreshFlag = 1;
                initData();
            }
        });
        listview = pullListView.getRefreshableView();
        adapter = new BooksFragmentAdapter(context, list, 1);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The position counts the list view's header row ahead of the entries, so one is
                // subtracted to get an index into list.
                bundle.putSerializable("bean",(Serializable) list.get(position-1));
                IntentUtil.startActivity(context, AccountsDetailsActivity.class, bundle);
            }
        });
    }

    private void toRefresh() {
        // setRefreshing(true) is posted to run 100 ms later instead of being called during
        // onCreateView.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                pullListView.setRefreshing(true);
            }
        }, 100);
    }

    // 加载数据
    private void initData() {
        // Only the first load shows the indicator from here; the pull gestures show it themselves,
        // and a resume reload shows none.
        if (refreshFlag == 0) {
            toRefresh();
        }
        // The fragment itself is the callback, so every load, whatever its kind, ends in
        // onGetResult.
        GroupApi.getGroupAccountsLists(context ,  BaseApplication.getAuser().getWkId(), comId, 0,  pageNo, this);
    }

    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

        try{
            // The indicator is stopped first, so it ends on every path, including failures and
            // exceptions.
            pullListView.onRefreshComplete();

            if (errorCode != -1 && response != null) {
                BooksResponse noticeresponse = FastJsonUtil.parseObject(response.toString(), BooksResponse.class);
                // Only the errorcode "00" counts as success.
                if(noticeresponse != null && "00".equals(noticeresponse.getErrorcode())){
                    List<BooksBean> bean  = noticeresponse.getResponse().getItem();
                    // An empty page leaves list and the adapter untouched.
                    if(bean != null && bean.size()>0){
                        //下拉刷新
                        if(refreshFlag !=2){
                            // Modes 0 and 1 replace the rows; mode 2 keeps them and appends.
                            list.clear();
                        }
                        list.addAll(bean);
                        adapter.notifyDataSetChanged();
                    }
                } else if (refreshFlag == 2) {
                    // a failed pull-up is asked again for the same page
                    pageNo--;
                }
            } else if (refreshFlag == 2) {
                // For example, at page 3 a pull-up asks for 4. If that fails, pageNo returns to 3,
                // so the next pull-up asks for 4 again.
                pageNo--;
            }

        }catch (Exception ex){
            // Any exception, such as a reply with no response body, is only printed.
            ex.printStackTrace();
        }

    }
}
