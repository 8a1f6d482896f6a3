/*
 * Shows a searchable, paged list of suppliers that can be filtered by area and industry, and opens
 * a company detail screen when a row is tapped. getList sends the keyword, province and category
 * fields to the supplier API; page 1 replaces the shown items and later pages are appended. The
 * area and industry pickers are started with request codes 103 and 104, and their results come
 * back through filterRebackHandle. That method rebuilds the filter chips in the horizontal list
 * and searches again. Tapping a chip calls removeFilter, which clears that choice and searches
 * again.
 */
package com.zj.hlj.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.HorizontalListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.CompanyDetailActivity;
import com.zj.ydy.ui.enterprise.ChooseServerAreaActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeActivity;
import com.zj.ydy.ui.enterprise.adapter.MainTenderListFilterAdapter;
import com.zj.ydy.ui.enterprise.bean.HttpServerTypeBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaLocalBean;
import com.zj.ydy.ui.enterprise.bean.TenderFilterBean;
import com.zj.ydy.ui.supplie.adapter.SupplieListAdapter;
import com.zj.ydy.ui.supplie.bean.SupplieListBean;
import com.zj.ydy.ui.supplie.bean.SupplieListResponseBean;
import com.zj.ydy.ui.supplie.http.SuppileApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 供应商
 */
public class SupplierFragment extends Fragment {

    /**
     * Root view kept across view recreation, so the layout is inflated once per fragment instance.
     */
    private View view;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Built around the same list instance, so list is only ever cleared or appended to, never
     * reassigned, or the adapter would stop seeing the data.
     */
    private SupplieListAdapter mAdapter;
    private EditText query;
    private InputMethodManager inputMethodManager;
    private ImageButton search_clear;
    private TextView area_tv, industry_tv;
    private HorizontalListView filter_lv;
    private MainTenderListFilterAdapter mFilterAdapter;
    /**
     * 1-based page of the next request; reset to 1 by every new search or refresh and incremented
     * only by the pull-up gesture.
     */
    private int page = 1;
    private List<SupplieListBean> list = new ArrayList<>();
    /**
     * Search keyword, updated on every text change but only sent when a request is made.
     */
    private String key = "";
    private List<String> province = new ArrayList<>();        //  省份集合
    private List<String> categary = new ArrayList<>();        //  类型集合
    /**
     * Chips shown in filter_lv: always the area filters followed by the type filters, rebuilt from
     * those two lists after every change.
     */
    private List<TenderFilterBean> mFilter = new ArrayList<>();
    /**
     * Each entry's index is its own position in this list and in areaChooseList, which
     * removeFilter relies on.
     */
    private List<TenderFilterBean> areaFilter = new ArrayList<>();
    private List<TenderFilterBean> typeFilter = new ArrayList<>();
    public List<ServerAreaBean> areaChooseList = new ArrayList<>();
    /**
     * Full area tree returned by the area picker; removeFilter clears selection flags in it by
     * parent and child index.
     */
    public List<ServerAreaLocalBean> areaList = new ArrayList<>();
    public List<HttpServerTypeBean> typeChooseList = new ArrayList<>();
    /**
     * Three-level industry tree; a chosen entry is located by its first-parent, parent and own
     * index.
     */
    public List<HttpServerTypeBean> typeList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is reused instead of inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.supplier_fragment_layout, container, false);
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // Runs on every view creation, so listeners are rebound and page 1 is reloaded each time.
        initView(view);
        initListener();
        initData();
        return view;
    }


    private void initData() {
        // Posted so the refresh indicator is shown after the layout has been attached and laid
        // out.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                page = 1;
                getList();
            }
        });
    }

    private void initView(View view) {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mAdapter = new SupplieListAdapter(getActivity(), list);
        query = (EditText) view.findViewById(R.id.query);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search_clear = (ImageButton) view.findViewById(R.id.search_clear);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Pull gestures of this list only work at its end and are used for paging; pull-down
        // refresh comes from swipeRefreshLayout.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView = pullToRefreshListView.getRefreshableView();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        listView.setAdapter(mAdapter);
        area_tv = (TextView) view.findViewById(R.id.area_tv);                           // 地区选择框
        industry_tv = (TextView) view.findViewById(R.id.industry_tv);                           // 行业选择框
        filter_lv = (HorizontalListView) view.findViewById(R.id.filter_lv);
        mFilterAdapter = new MainTenderListFilterAdapter(getActivity(), mFilter);
        filter_lv.setAdapter(mFilterAdapter);
    }

    private void initListener() {
        // 输入框键盘监听事件
        query.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter runs the search; returning true consumes it.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideSoftKeyboard();
                    page = 1;
                    getList();

                    return true;
                }
                return false;
            }
        });
        /*** 搜索框输入监听 ***/
        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // key is kept in step with the text; the clear button is visible only while the
                // text is not empty.
                key = query.getText().toString();
                if (TextUtils.isEmpty(s.toString())) {
                    search_clear.setVisibility(View.INVISIBLE);
                } else {
                    search_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 清空输入框
        search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged first, which sets key to the empty string
                // before getList sends it.
                query.setText("");
                hideSoftKeyboard();
                page = 1;
                getList();
            }
        });
        // 地区选择
        area_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each list is copied and wrapped as the only element of an outer list;
                // filterRebackHandle reads element 0 of the lists that come back.
                ArrayList<ServerAreaBean> cList = new ArrayList<>();
                cList.addAll(areaChooseList);
                ArrayList hasChooseWrapper = new ArrayList<>();
                hasChooseWrapper.add(cList);


                ArrayList<ServerAreaLocalBean> lList = new ArrayList<>();
                lList.addAll(areaList);
                ArrayList areaListWrapper = new ArrayList<>();
                areaListWrapper.add(lList);
                Bundle aBundle = new Bundle();
                aBundle.putParcelableArrayList("hasChooseList", hasChooseWrapper);
                aBundle.putParcelableArrayList("areaList", areaListWrapper);
                // Request code 103 selects the area branch in filterRebackHandle.
                IntentUtil.startActivityForResult(getActivity(), ChooseServerAreaActivity.class, 103, aBundle);
            }
        });
        // 行业选择
        industry_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<HttpServerTypeBean> dList = new ArrayList<>();
                dList.addAll(typeChooseList);
                ArrayList hasSelectWrapper = new ArrayList<>();
                hasSelectWrapper.add(dList);

                ArrayList<HttpServerTypeBean> eList = new ArrayList<>();
                eList.addAll(typeList);
                ArrayList typeListWrapper = new ArrayList<>();
                typeListWrapper.add(eList);
                Bundle bBundle = new Bundle();
                bBundle.putParcelableArrayList("hasSelectList", hasSelectWrapper);
                bBundle.putParcelableArrayList("typeList", typeListWrapper);
                // Request code 104 selects the industry branch in filterRebackHandle.
                IntentUtil.startActivityForResult(getActivity(), ChooseServerTypeActivity.class, 104, bBundle);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Swipe refresh is enabled only while the first row is at the top, so a downward
                // swipe deeper in the list scrolls instead of refreshing; zero visible items leave
                // it unchanged.
                if (visibleItemCount != 0) {
                    if (firstVisibleItem == 0) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }

                }
            }
        });
        //刷新事件
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops the swipe indicator so only the end-of-list indicator shows while the next
                // page loads.
                swipeRefreshLayout.setRefreshing(false);
                page++;
                getList();
            }
        });
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }
        });
        //Item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The clicked position is shifted down by one before indexing list, so position 1
                // maps to the first supplier.
                bundle.putString("name", list.get(i - 1).getCompany());
                IntentUtil.startActivity(getActivity(), CompanyDetailActivity.class, bundle);
            }
        });
        //筛选事件
        filter_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                removeFilter(mFilter.get(position));
            }
        });
    }


    private void getList() {
        // The request reads province, categary and key as they are at call time, so callers set
        // those fields before calling.
        final int requestPage = page;
        SuppileApi.getSuppileList(getActivity(), province, categary, key, requestPage, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    // An error code of -1 shows the generic access-failure message; any other code
                    // goes on to parse the body.
                    if (errorCode != -1) {
                        SupplieListResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), SupplieListResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // Page 1 replaces the current items and any later page appends.
                            // The page checked here is the one this request was sent for.
                            if (requestPage == 1) {
                                list.clear();
                            }
                            list.addAll(responseBean.getResponse().getItem());
                        } else {
                            // A body that is unsuccessful or unparsed shows the server's msg
                            // field.
                            ToastUtil.showToast(getActivity(), response.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
                    }
                    // In both outcomes the adapter is refreshed and both refresh indicators are
                    // stopped; any exception is only printed.
                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    pullToRefreshListView.onRefreshComplete();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 条件移除
     */
    public void removeFilter(TenderFilterBean bean) {
        // Type 0 is an area chip and type 1 an industry chip; the chip's index points into the
        // matching chosen list and filter list.
        if (bean.getType() == 0) {
            ServerAreaBean areaBean = areaChooseList.get(bean.getIndex());
            // Clears the selection flag in the full area tree so the picker shows the area as
            // unselected the next time it opens.
            areaList.get(areaBean.getParentIndex()).getProvinces().get(areaBean.getThisIndex()).setIsSelect(0);
            areaChooseList.remove(bean.getIndex());
            areaFilter.remove(bean.getIndex());
        }

        if (bean.getType() == 1) {
            HttpServerTypeBean typeBean = typeChooseList.get(bean.getIndex());
            typeList.get(typeBean.getFirstParent()).getChildren().get(typeBean.getParentIndex()).getChildren().get(typeBean.getThisIndex()).setIsSelect(0);
            typeChooseList.remove(bean.getIndex());
            typeFilter.remove(bean.getIndex());
        }

        // Renumbers the remaining filters so each index again equals its position. Example: areas
        // A, B, C at 0, 1, 2; removing B leaves A at 0 and C at 1.
        List<TenderFilterBean> aFilter = new ArrayList<>();
        for (int i = 0; i < areaFilter.size(); i++) {
            TenderFilterBean f = areaFilter.get(i);
            f.setIndex(i);
            aFilter.add(f);
        }
        areaFilter.clear();
        areaFilter.addAll(aFilter);

        List<TenderFilterBean> bFilter = new ArrayList<>();
        for (int i = 0; i < typeFilter.size(); i++) {
            TenderFilterBean f = typeFilter.get(i);
            f.setIndex(i);
            bFilter.add(f);
        }
        typeFilter.clear();
        typeFilter.addAll(bFilter);

        // Area chips come first, then industry chips, so a chip's position in mFilter differs from
        // its per-type index.
        mFilter.clear();
        mFilter.addAll(areaFilter);
        mFilter.addAll(typeFilter);
        mFilterAdapter.notifyDataSetChanged();
        doAreaTypeSearch();
    }

    /**
     * 搜索
     */
    private void doAreaTypeSearch() {
        // Rebuilds the request filters from the chip texts: type 0 texts go to province and type 1
        // texts to categary.
        province.clear();
        categary.clear();
        for (int i = 0; i < mFilter.size(); i++) {
            if (mFilter.get(i).getType() == 0) {
                province.add(mFilter.get(i).getText());
            }
            if (mFilter.get(i).getType() == 1) {
                categary.add(mFilter.get(i).getText());
            }
        }
        // A changed filter always restarts at page 1, so the response replaces the list.
        page = 1;
        hideSoftKeyboard();
        getList();
    }


    /**
     * Called with the request code the picker was started with and its result Intent; both pickers
     * return their lists wrapped as element 0 of an outer list.
     */
    public void filterRebackHandle(int requestCode, Intent data) {
        if (requestCode == 103) {
            if (data.getExtras() != null && data.getExtras().containsKey("hasChooseList")) {
                ArrayList arrayList = data.getExtras().getParcelableArrayList("hasChooseList");
                areaChooseList.clear();
                // Replaces the chosen areas and rebuilds one type-0 chip per area, with the
                // province text and an index equal to its position.
                areaChooseList.addAll((List) arrayList.get(0));
                areaFilter.clear();
                for (int i = 0; i < areaChooseList.size(); i++) {
                    TenderFilterBean bean = new TenderFilterBean();
                    bean.setText(areaChooseList.get(i).getProvince());
                    bean.setIndex(i);
                    bean.setType(0);
                    areaFilter.add(bean);
                }
            }
            // The full area tree is replaced only when the result carries it.
            if (data.getExtras() != null && data.getExtras().containsKey("areaList")) {
                ArrayList arrayList = data.getExtras().getParcelableArrayList("areaList");
                areaList.clear();
                areaList.addAll((List) arrayList.get(0));
            }
        }


        if (requestCode == 104) {
            if (data.getExtras() != null && data.getExtras().containsKey("hasSelectList")) {
                ArrayList arrayList = data.getExtras().getParcelableArrayList("hasSelectList");
                typeChooseList.clear();
                typeChooseList.addAll((List) arrayList.get(0));
                typeFilter.clear();
                for (int i = 0; i < typeChooseList.size(); i++) {
                    TenderFilterBean bean = new TenderFilterBean();
                    bean.setText(typeChooseList.get(i).getCategoryName());
                    bean.setIndex(i);
                    bean.setType(1);
                    typeFilter.add(bean);
                }
            }
            // The industry tree is replaced only when the result carries this key.
            if (data.getExtras() != null && data.getExtras().containsKey("arrayTypeList")) {
                ArrayList arrayList = data.getExtras().getParcelableArrayList("arrayTypeList");
                typeList.clear();
                typeList.addAll((List) arrayList.get(0));
            }
        }

        // Runs for every request code, merging the chips again and searching from page 1.
        mFilter.clear();
        mFilter.addAll(areaFilter);
        mFilter.addAll(typeFilter);
        mFilterAdapter.notifyDataSetChanged();
        doAreaTypeSearch();
    }

    /*** 隐藏软键盘 ***/
    private void hideSoftKeyboard() {
        // Hides the keyboard only when the window's soft input mode is not set to hidden and some
        // view has focus, whose window token is used.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getActivity().getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
