/*
 * Drives the home-page search screen: it shows recent searches, a tag cloud of hot searches and an
 * optional banner image, and forwards a chosen keyword to the result screens. onCreate builds the
 * views before firing the banner and hot-search requests, and initListener must follow initView
 * because the listeners attach to those views. Search history is refetched on every onResume and
 * whenever an Integer event 818 arrives on the EventBus. Each fetch refills mSearchList in place,
 * the list the history adapter reads. Typed text, a history row or a hot tag opens
 * SearchAllTypeActivity under "key", while the category buttons open SearchByTypeActivity with
 * "searchKey" plus a type code.
 */
package com.zj.ydy.ui.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.bumptech.glide.Glide;
import com.zj.hlj.bean.index.ImageBannerBean;
import com.zj.hlj.http.index.IndexPageApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.keyword.KeyAdvantageActivity;
import com.zj.ydy.ui.search.adapter.SearchHistoryAdapter;
import com.zj.ydy.ui.search.bean.history.HistoryBean;
import com.zj.ydy.ui.search.bean.history.HistoryItemBean;
import com.zj.ydy.ui.search.bean.hot.HotSearchBean;
import com.zj.ydy.ui.search.bean.hot.HotSearchItemBean;
import com.zj.ydy.ui.search.http.SearchApi;
import com.zj.ydy.ui.topic.view.TopicFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 首页搜索跳转界面
 */
public class IndexSearchActivity extends BaseActivity implements View.OnClickListener {

    private TopicFlowLayout mFlowLayout;
    private View mLlHotSearch;
    private ImageView mIv_key_word;
    private EditText mEt_query;
    private ListView mLv_search;
    private SearchHistoryAdapter mAdapter;
    /**
     * Shared with mAdapter, which is built on this list, so it must be cleared and refilled in
     * place rather than replaced, followed by notifyDataSetChanged.
     */
    private List<HistoryItemBean> mSearchList = new ArrayList<>();
    /**
     * Set once in onCreate when the use status is between 6 and 8 inclusive, before initView reads
     * it to hide the top bar and clear the hint.
     */
    private boolean isDevelor = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.index_search_activity);
        changeStatusBarColor();
        // Registration is needed for onEvent to receive posts and is undone in onDestroy; without
        // the unregister the bus would keep a reference to this finished activity.
        EventBus.getDefault().register(this);
        if (BaseApplication.getUseStatus()>=6&&BaseApplication.getUseStatus()<=8){
            isDevelor=true;
        }
        initView();
        getHotImg();
        getHotSearch();
        initListener();
    }


    /**
     * Requests the banner list with arguments 6 and "" and shows only the first item's image. An
     * empty item list makes get(0) throw; the catch swallows it and the image view's visibility is
     * left unchanged.
     */
    private void getHotImg(){
        IndexPageApi.getBannerList(context,6,"", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode!=-1){
                    try {
                        ImageBannerBean responseBean = FastJsonUtil.parseObject(response.toString(), ImageBannerBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            String imgurl = responseBean.getResponse().getItem().get(0).getImgurl();
                            Glide.with(((Activity)context)).load(imgurl).into(mIv_key_word);
                            mIv_key_word.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on each return from a result screen, so searches made there
        // appear in the history without restarting this screen.
        getHistoryList();
        mEt_query.setFocusable(true);
        mEt_query.setFocusableInTouchMode(true);
        mEt_query.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initListener() {
        mEt_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for the keyboard's search action or for an Enter key event; event is null
                // for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(v.getText().toString())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key", v.getText().toString());
                        IntentUtil.startActivity(context, SearchAllTypeActivity.class, bundle);
                    } else {
                            mEt_query.requestFocus();
                            ToastUtil.showToast(context, "请输入关键字");
                    }
                    // The field is cleared in both branches, after the text has been copied into
                    // the bundle; returning true consumes the action.
                    mEt_query.setText("");
                    return true;
                }
                return false;
            }
        });

        mLv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The adapter's item at the tapped position is the history keyword string that is
                // passed on as "key".
                bundle.putString("key", mAdapter.getItem(i));
                IntentUtil.startActivity(context, SearchAllTypeActivity.class, bundle);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_tender).setOnClickListener(this);
        findViewById(R.id.tv_conscribe).setOnClickListener(this);
        findViewById(R.id.tv_supply).setOnClickListener(this);
        findViewById(R.id.tv_project).setOnClickListener(this);
        mIv_key_word.setOnClickListener(this);
    }

    /**
     * Delivered on the main thread so the history callback chain can touch views. Only the value
     * 818 has an effect; every other Integer is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer action) {
        switch (action.intValue()) {
            //获取历史纪录
            case 818:
                getHistoryList();
                break;
        }
    }

    private void initView() {
        mLlHotSearch = findViewById(R.id.ll_hot_search);
        mFlowLayout = findViewById(R.id.flowLayout);
        mIv_key_word = findViewById(R.id.iv_key_word);
        if (isDevelor){
            findViewById(R.id.ll_top ).setVisibility(View.GONE);
        }
        mEt_query = findViewById(R.id.query);
        if (isDevelor){
            mEt_query.setHint("");
        }
        mEt_query.setFocusable(true);
        mEt_query.setFocusableInTouchMode(true);
        mEt_query.requestFocus();
        // For statuses 6, 7 or 8 this hint is set, which replaces the empty hint set above
        // whenever both checks hold.
        if (BaseApplication.getUseStatus() == 6 || BaseApplication.getUseStatus() == 7 || BaseApplication.getUseStatus() == 8) {
            mEt_query.setHint("搜索优质供应商");
        }
        mLv_search = findViewById(R.id.lv_search_history);
        mAdapter = new SearchHistoryAdapter(mSearchList, context);
        mLv_search.setAdapter(mAdapter);
    }

    private void getHistoryList() {
        // Requests history with arguments 1 and 9. On success with at least one item, the section
        // is shown and the list refilled. On success with no items, or on a failed response, the
        // section is hidden but the old entries stay in mSearchList.
        SearchApi.searchHistory(context, 1, 9, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    if (errorCode != -1) {
                        HistoryBean responseBean = FastJsonUtil.parseObject(response.toString(), HistoryBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse().getItem().size() > 0) {
                            findViewById(R.id.ll_search_history).setVisibility(View.VISIBLE);
                            mSearchList.clear();
                            mSearchList.addAll(responseBean.getResponse().getItem());
                        } else {
                            findViewById(R.id.ll_search_history).setVisibility(View.GONE);
                        }
                    } else {
                        // An errorCode of -1 marks a failed request; only a toast is shown here
                        // and the section's visibility is left as it was.
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                    // Reached on every path that does not throw, so the adapter redraws even when
                    // only the visibility changed.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    ToastUtil.showToast(context, "解析异常");
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Called only from onCreate. addFlowLayout appends without removing earlier tags, so calling
     * this again would duplicate them. Any parse error or unsuccessful response hides the
     * hot-search block.
     */
    private void getHotSearch() {
        SearchApi.hotSearch(context, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        HotSearchBean responseBean = FastJsonUtil.parseObject(response.toString(), HotSearchBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            addFlowLayout(responseBean.getResponse().getItem());
                            if (responseBean.getResponse().getItem().size() > 0) {
                                mLlHotSearch.setVisibility(View.VISIBLE);
                            } else {
                                mLlHotSearch.setVisibility(View.GONE);
                            }
                        } else {
                            mLlHotSearch.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mLlHotSearch.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void addFlowLayout(final List<HotSearchItemBean> topicItem) {
        for (int i = 0; i < topicItem.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.mine_keyword_item_show_bg, null, false);
            TextView textView = view.findViewById(R.id.textView);
            textView.setText(topicItem.get(i).getLableName());
            // The click listener needs an effectively final copy of the loop index; the label is
            // read from the list again when the tag is tapped.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key", topicItem.get(finalI).getLableName());
                    IntentUtil.startActivity(context, SearchAllTypeActivity.class, bundle);
                }
            });
            // Tags are added in response order, so the first item returned is the first tag shown.
            mFlowLayout.addView(view);
        }
    }

    @Override
    public void onClick(View view) {
        // The bundle is built before the switch, so every category button sends the current text
        // as "searchKey", even when it is empty; the cancel and keyword-image cases ignore it.
        String searchStr = mEt_query.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString("searchKey", searchStr);
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            // The type codes are not in button order: tender sends "0", supply "1", conscribe "2"
            // and project "3".
            case R.id.tv_tender:
                bundle.putString("type", "0");
                IntentUtil.startActivity(context, SearchByTypeActivity.class, bundle);
                break;
            case R.id.tv_conscribe:
                bundle.putString("type", "2");
                IntentUtil.startActivity(context, SearchByTypeActivity.class, bundle);
                break;
            case R.id.tv_supply:
                bundle.putString("type", "1");
                IntentUtil.startActivity(context, SearchByTypeActivity.class, bundle);
                break;
            case R.id.tv_project:
                bundle.putString("type", "3");
                IntentUtil.startActivity(context, SearchByTypeActivity.class, bundle);
                break;
            case R.id.iv_key_word:
                IntentUtil.startActivity(context, KeyAdvantageActivity.class);
                break;
        }
    }
}
