/*
 * Base screen for a searchable, paged, refreshable ListView. onCreate reads intent extras, builds
 * the views, wires the listeners and then asks the subclass for the first page. Subclasses provide
 * the adapter, the empty view handler, item clicks and getList, which reads the shared page, rows,
 * mSearchKey and list. Pull-down on the SwipeRefreshLayout or a search resets page to 1. Pull-up
 * on the pull-to-refresh list increments page, so each getList either replaces or extends list.
 */
package com.zj.ydy.ui.tender;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.other.DialogUtil;
import com.base.android.utils.other.KeyboardUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

public abstract class MoreBaseActivity<T> extends BaseActivity {
    protected BaseAdapter mAdapter;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected PullToRefreshListView pullToRefreshListView;
    protected LinearLayout big_data_empty_ll;
    protected EditText mEt_query;
    private ListView mListView;
    private String mText;
    private TextView mTv_total;

    /**
     * Page size for each request. It defaults to 5, can be replaced by the "rows" extra, and is
     * also shown in the total label.
     */
    protected int rows = 5;
    protected List<T> list = new ArrayList<>();

    protected int mProjectId ;
    protected String mCompanyName;
    protected String projectName;
    /**
     * One-based page number; subclasses treat 1 as "replace the list" and higher values as
     * "append".
     */
    protected int page = 1;
    /**
     * Sent with every request; empty means no search filter.
     */
    protected String mSearchKey = "";

    private String title = "";

    protected boolean isDevelor = false;//是否为开发组使用:1 2 3 4 5 不使用 6 7 8 使用

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tender_more);
        changeStatusBarColor();
        // Extras must be read before initView, which uses title, mText and rows; views must exist
        // before initListener attaches to them; initData last starts the first load.
        getBundle();
        initView();
        initListener();
        initData();
    }

    private void initData () {
        getList();
    }

    protected abstract void getList();

    protected void hideTotal(){
        findViewById(R.id.tv_total).setVisibility(View.GONE);
    }

    private void initListener () {
        mEt_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // The key is saved on every editor action, so a later pull-up or refresh also uses
                // text that was typed but not submitted.
                mSearchKey = v.getText().toString();
                // Either the keyboard's search action or a hardware Enter starts a fresh search
                // from page 1.
                if (actionId == EditorInfo.IME_ACTION_SEARCH|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    page = 1;
                    // Jumps back to the first row so the new results are seen from the top.
                    mListView.setSelectionAfterHeaderView();//回到首行
                    KeyboardUtility.closeKeyboard(context);
                    DialogUtil.showProgressDialog(context,"请稍后...");
                    getList();
                    flag = true;
                }
                return flag;
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged (AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Swipe refresh is enabled only while the first row is at the top, so dragging
                    // down in the middle of the list scrolls instead of reloading.
                    if (visibleItemCount != 0) {
                        if (firstVisibleItem == 0) {
                            swipeRefreshLayout.setEnabled(true);
                        } else {
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }
                }
            }

        );

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh (PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh (PullToRefreshBase<ListView> refreshView) {
                // Stops any swipe spinner so only the bottom loading indicator shows while the
                // next page loads.
                swipeRefreshLayout.setRefreshing(false);
                page++;
                getList();
            }
        }

        );

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh () {
                page = 1;
                getList();
            }
        }

        );

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> adapterView, View view, int position, long l) {
                // Passes the raw ListView position; subclasses subtract 1 to get the list index.
                itemClick(position);
            }
        });

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                finish();
            }
        });
    }

    protected abstract void itemClick (int position);

    private void initView () {
        TextView tv_page_title = (TextView) this.findViewById(R.id.tv_page_title);
        mEt_query = (EditText) this.findViewById(R.id.query);
        mTv_total = (TextView) findViewById(R.id.tv_total);
        big_data_empty_ll = (LinearLayout) this.findViewById(R.id.big_data_empty_ll);
        pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
        // Only pulling from the end is enabled here, so this list loads further pages while the
        // SwipeRefreshLayout handles reloads from the top.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView = pullToRefreshListView.getRefreshableView();
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // initAdapter runs after the views are found and after the list field is initialized, so a
        // subclass can bind its adapter to list.
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);
        // Passes the empty-state layout to the subclass, which decides when to show it.
        getNullView(big_data_empty_ll);

        // The label joins the "text" extra and rows; for example text "项目" with rows 5 gives
        // "累计项目5条".
        mTv_total.setText("累计" + mText + rows + "条");

        if (!TextUtils.isEmpty(title))tv_page_title.setText(title);

        // Inclusive range: use status 6, 7 or 8 sets the developer flag.
        if(BaseApplication.getUseStatus() >= 6 && BaseApplication.getUseStatus() <= 8)isDevelor=true;
    }

    protected abstract BaseAdapter initAdapter() ;

    protected abstract void getNullView(View nullView) ;

    /**
     * Public so subclasses can override it; they call super first and then read their own extra
     * keys. Any key that is absent leaves the field's default.
     */
    public void getBundle () {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("companyName"))
                mCompanyName = bundle.getString("companyName");
            if (bundle.containsKey("projectName"))
                projectName = bundle.getString("projectName");
            if (bundle.containsKey("id"))
                mProjectId = bundle.getInt("id");
            if (bundle.containsKey("rows"))
                rows = bundle.getInt("rows");
            if (bundle.containsKey("text"))
                mText = bundle.getString("text");
            if (bundle.containsKey("title"))
                title = bundle.getString("title");
        }
    }
}
