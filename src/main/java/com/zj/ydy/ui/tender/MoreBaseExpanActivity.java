/*
 * Expandable-list version of the searchable, paged, refreshable screen. onCreate reads extras,
 * builds the views, wires listeners and then asks the subclass for the first page. Subclasses
 * supply getList, the adapter and child clicks, and they share page, rows, mSearchKey and list.
 * Search and pull-down reset page to 1, and pull-up increments it. Group clicks are consumed, so
 * groups stay as the subclass expanded them.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

public abstract class MoreBaseExpanActivity<T> extends BaseActivity {
    protected BaseExpandableListAdapter mAdapter;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected PullToRefreshExpandableListView pullToRefreshListView;
    protected EditText mEt_query;
    protected ExpandableListView mListView;
    private String mText;
    private TextView mTv_total;

    /**
     * Page size per request; it defaults to 6 here, can be replaced by the "rows" extra, and
     * appears in the total label.
     */
    protected int rows = 6;
    protected List<T> list = new ArrayList<>();

    protected String mCompanyName;
    protected String projectName;
    protected int mProjectId ;
    protected int page = 1;
    protected String mSearchKey = "";

    private String title = "";
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_expan_more);
        changeStatusBarColor();
        // Extras first because initView uses title, mText and rows; views before listeners;
        // initData last starts the first load.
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
                // Saved on every editor action, so later paging uses whatever text is in the box.
                mSearchKey = v.getText().toString();
                // Unlike the plain list screen, a search here shows no progress dialog and does
                // not close the keyboard or scroll to the top.
                if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    flag = true;
                    page = 1;
                    getList();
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
                int count  = mListView.getFirstVisiblePosition();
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
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh (PullToRefreshBase<ExpandableListView> refreshView) {
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh (PullToRefreshBase<ExpandableListView> refreshView) {
                // The page is incremented before loading, so getList appends the next page; the
                // swipe spinner is stopped so only the bottom indicator shows.
                page ++;
                getList();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh () {
                page = 1;
                getList();
            }
        });

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick (ExpandableListView expandableListView, View view, int group, int child, long l) {
                itemClick(group, child);
                // Returning true marks the child click as handled after the subclass has acted on
                // it.
                return true;
            }
        });

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                finish();
            }
        });

        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick (ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes every group click, so tapping a group header does not
                // collapse or expand it.
                return true;
            }
        });
    }

    protected abstract void itemClick (int group, int child);

    private void initView () {
        TextView tv_page_title = (TextView) this.findViewById(R.id.tv_page_title);
        mEt_query = (EditText) this.findViewById(R.id.query);
        mTv_total = (TextView) this.findViewById(R.id.tv_total);
        pullToRefreshListView = (PullToRefreshExpandableListView) this.findViewById(R.id.pull_refresh_list);
        // Only pull-from-end is enabled, so this list loads further pages while the
        // SwipeRefreshLayout handles reloads from the top.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView = pullToRefreshListView.getRefreshableView();
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);
        // A null indicator removes the default expand/collapse arrow from group rows.
        mListView.setGroupIndicator(null);

        // The label joins the "text" extra and rows; for example text "项目" with rows 6 gives
        // "累计项目6条".
        mTv_total.setText("累计" + mText+ rows + "条");

        if (!TextUtils.isEmpty(title))tv_page_title.setText(title);
    }

    protected abstract BaseExpandableListAdapter initAdapter();

    /**
     * Public so subclasses can extend it after calling super; any key that is absent leaves the
     * field's default.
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
