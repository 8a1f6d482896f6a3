/*
 * Runs a search screen that takes a key from the launching intent, fetches a banner ad for it, and
 * sorts keyword search results into five lists by business type. Each result list is a field list
 * wrapped by its own adapter in init, and handleResponseList refills those same lists in place, so
 * init must run before any search result arrives. mSearchKey starts from the extras, then follows
 * the trimmed text box, and doSearch reads it when called. The ad and provider-type requests run
 * as two chained callbacks that fill mAdCompany and mIsProvider; the ad click handler reads both.
 */
package com.zj.ydy.ui.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.KeyboardUtility;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.index.ImageBannerBean;
import com.zj.hlj.bean.index.ImageBannerItemBean;
import com.zj.hlj.bean.index.IndexItemBean;
import com.zj.hlj.http.index.IndexPageApi;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.search.adapter.SearchAllTypeListAdapter;
import com.zj.ydy.ui.search.bean.SearchBean;
import com.zj.ydy.ui.search.bean.SearchItemBean;
import com.zj.ydy.ui.search.http.SearchApi;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;
import com.zj.ydy.ui.tender.MainToTenderDetailActivity2;
import com.zj.ydy.ui.tender.bean.CompanyBean;
import com.zj.ydy.ui.tender.bean.CompanyItemBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchAllTypeActivity extends BaseActivity {

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.query)
    EditText mQuery;
    @BindView(R.id.search_bar)
    RelativeLayout mSearchBar;
    @BindView(R.id.iv_ad_logo)
    ImageView mIvAdLogo;
    @BindView(R.id.tv_ad_name)
    TextView mTvAdName;
    @BindView(R.id.tv_ad_content)
    TextView mTvAdContent;
    @BindView(R.id.iv_ad_pic)
    ImageView mIvAdPic;
    @BindView(R.id.ll_ad)
    LinearLayout mLlAd;
    @BindView(R.id.tip_tv)
    TextView mTipTv;
    @BindView(R.id.supplier_lv)
    NoScrollListView mSupplierLv;
    @BindView(R.id.tender_lv)
    NoScrollListView mTenderLv;
    @BindView(R.id.recruit_lv)
    NoScrollListView mRecruitLv;
    @BindView(R.id.develop_lv)
    NoScrollListView mDevelopLv;
    @BindView(R.id.un_know_lv)
    NoScrollListView un_know_lv;
    @BindView(R.id.tv_search_empty)
    TextView mTvSearchEmpty;
    @BindView(R.id.ll_search_empty)
    LinearLayout mLlSearchEmpty;
    @BindView(R.id.body_ll)
    ScrollView mBodyLl;
    /**
     * Stays empty unless the intent carries a "key" extra. Once setListener runs, every edit
     * replaces it with the trimmed text.
     */
    public String mSearchKey = "";
    private String mAdCompany = "";
    /**
     * Stays -1 until getProviderType gets a successful reply. The ad click maps -1 to a failure
     * toast and 0 or 1 to a company page. Any other value makes the click do nothing.
     */
    private int mIsProvider = -1;
    /**
     * These five lists are the exact instances handed to the adapters in init. They are only
     * cleared and refilled, never reassigned, so notifyDataSetChanged shows the new rows and click
     * positions index the same data the rows show.
     */
    private List<IndexItemBean> supplierList = new ArrayList<>();
    private List<IndexItemBean> tenderList = new ArrayList<>();
    private List<IndexItemBean> recruitList = new ArrayList<>();
    private List<IndexItemBean> developList = new ArrayList<>();
    private List<IndexItemBean> unKnowList = new ArrayList<>();
    private SearchAllTypeListAdapter supplierAdapter;
    private SearchAllTypeListAdapter tenderAdapter;
    private SearchAllTypeListAdapter recruitAdapter;
    private SearchAllTypeListAdapter developAdapter;
    private SearchAllTypeListAdapter unKnowAdapter;
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_all_type_layout);
        // Binding must follow setContentView so the views exist, and it must precede getBundle,
        // which writes into mQuery.
        ButterKnife.bind(this);
        changeStatusBarColor();
        dialog = new SweetAlertDialog(this);
        getBundle();
        // init creates the adapters that handleResponseList notifies. Calling doSearch before it
        // would leave those adapter fields null when results arrive.
        init();
        setListener();
        // The ad is requested only for a non-empty key, but the search below runs even when the
        // key is empty.
        if (!TextUtils.isEmpty(mSearchKey)) {
            getAd();
        }
        doSearch();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("key")) {
            mSearchKey = bundle.getString("key");
            // The text watcher is not attached yet, so this setText leaves mSearchKey as given in
            // the extras, untrimmed.
            mQuery.setText(mSearchKey);
        }
    }

    private void getAd() {
        IndexPageApi.getBannerList(context, 3, mSearchKey, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 means the request failed, and the ad block is hidden.
                if (errorCode != -1) {
                    try {
                        ImageBannerBean responseBean = FastJsonUtil.parseObject(response.toString(), ImageBannerBean.class);
                        // Only the first banner item is used. An empty item list hides the ad.
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse().getItem().size() > 0) {
                            mLlAd.setVisibility(View.VISIBLE);
                            ImageBannerItemBean bean = responseBean.getResponse().getItem().get(0);
                            ImageLoader.getInstance().displayImage(bean.getLogourl(), mIvAdLogo);
                            ImageLoader.getInstance().displayImage(bean.getImgurl(), mIvAdPic);
                            mAdCompany = bean.getCompany();
                            mTvAdName.setText(bean.getCompany());
                            // This call must come after mAdCompany is set, because the lookup
                            // sends mAdCompany.
                            getProviderType();
                            mTvAdContent.setText(bean.getServiceCategory());
                        } else {
                            mLlAd.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // A parse failure leaves the ad block's visibility as it was.
                        e.printStackTrace();
                    }
                } else {
                    mLlAd.setVisibility(View.GONE);
                }
            }
        });
    }


    private void getProviderType() {
        TenderApi.companyMsg(context, mAdCompany, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        CompanyBean responseBean = FastJsonUtil.parseObject(response.toString(), CompanyBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // Reads the flag from the first company item. If the item list is
                            // empty, get(0) throws, the catch below takes it, and mIsProvider
                            // stays -1.
                            mIsProvider = responseBean.getResponse().getItem().get(0).getIsProvider();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 搜索框  供应信息点击统计
     */
    private void recordKeyword() {
        // The reply is ignored. The call sends whatever mSearchKey holds at that moment.
        SearchApi.recordKeyword(context, mSearchKey, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

            }
        });
    }

    /**
     * The modal dialog cannot be dismissed by an outside touch. Only the callback closes it, on
     * every path through the callback.
     */
    private void doSearch() {
        dialog.setMessage("正在搜索");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        SearchApi.doSearchByKey(context, mSearchKey, 1, 10, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    // On errorCode -1, neither view is toggled, so results or the empty view from
                    // an earlier search stay on screen and only the dialog closes.
                    if (errorCode != -1) {
                        SearchBean responseBean = new Gson().fromJson(response.toString(), SearchBean.class);
                        // Each link of the chain is checked, so a reply with a null response, a
                        // null item list, or zero items shows the empty view instead of the body.
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null && responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                            handleResponseList(responseBean.getResponse().getItem());
                            findViewById(R.id.ll_search_empty).setVisibility(View.GONE);
                            findViewById(R.id.body_ll).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.ll_search_empty).setVisibility(View.VISIBLE);
                            findViewById(R.id.body_ll).setVisibility(View.GONE);
                        }
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    findViewById(R.id.ll_search_empty).setVisibility(View.VISIBLE);
                    findViewById(R.id.body_ll).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Clearing first keeps repeated searches from piling up rows. For example, groups with
     * business types 0, 1, 3 and 7 send the items of 0 and 3 to tenderList, 1 to supplierList, and
     * 7 to unKnowList.
     */
    private void handleResponseList(List<SearchItemBean> list) {
        tenderList.clear();
        supplierList.clear();
        recruitList.clear();
        developList.clear();
        unKnowList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getBusinessType() == 0 || list.get(i).getBusinessType() == 3) {
                tenderList.addAll(list.get(i).getItem());
            } else if (list.get(i).getBusinessType() == 1) {
                supplierList.addAll(list.get(i).getItem());
            } else if (list.get(i).getBusinessType() == 2) {
                recruitList.addAll(list.get(i).getItem());
            } else if (list.get(i).getBusinessType() == 4) {
                developList.addAll(list.get(i).getItem());
            } else {
                unKnowList.addAll(list.get(i).getItem());
            }
        }
        // All five adapters are notified, including ones whose lists are now empty, so rows from
        // an earlier search disappear.
        supplierAdapter.notifyDataSetChanged();
        tenderAdapter.notifyDataSetChanged();
        recruitAdapter.notifyDataSetChanged();
        developAdapter.notifyDataSetChanged();
        unKnowAdapter.notifyDataSetChanged();
    }

    private void init() {
        supplierAdapter = new SearchAllTypeListAdapter(context, supplierList);
        mSupplierLv.setAdapter(supplierAdapter);
        tenderAdapter = new SearchAllTypeListAdapter(context, tenderList);
        mTenderLv.setAdapter(tenderAdapter);
        recruitAdapter = new SearchAllTypeListAdapter(context, recruitList);
        mRecruitLv.setAdapter(recruitAdapter);
        developAdapter = new SearchAllTypeListAdapter(context, developList);
        mDevelopLv.setAdapter(developAdapter);
        unKnowAdapter = new SearchAllTypeListAdapter(context, unKnowList);
        un_know_lv.setAdapter(unKnowAdapter);
    }

    private void setListener() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLlAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mIsProvider may still be -1 if the ad was clicked before the company lookup
                // returned, or if the lookup failed.
                switch (mIsProvider) {
                    case -1:
                        ToastUtil.showToast(context, "数据获取失败");
                        break;
                    case 0:
                        Bundle bundle0 = new Bundle();
                        bundle0.putString("companyName", mAdCompany);
                        IntentUtil.startActivity(context, DevelopCompanyMsgActivity.class, bundle0);
                        break;
                    case 1:
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("companyName", mAdCompany);
                        IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle1);
                        break;
                }
            }
        });

        mQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the trimmed text is kept. A search starts only from the editor action
                // below, not on each keystroke.
                mSearchKey = charSequence.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The keyboard closes on every editor action, even ones that are not treated as a
                // search.
                KeyboardUtility.closeKeyboard(context);
                boolean handled = false;
                // For IME actions the KeyEvent can be null, so it is checked before its key code
                // is read. A hardware Enter triggers the search just like the search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 搜索
                    doSearch();
                    handled = true;
                }
                return handled;
            }
        });

        mTenderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle bundle = new Bundle();
                // position indexes tenderList directly. This is valid because the adapter wraps
                // this same list.
                bundle.putInt("id", tenderList.get(position).getId());
                bundle.putString("companyName", tenderList.get(position).getComName());
                bundle.putString("projectName", tenderList.get(position).getTitle());
                IntentUtil.startActivity(context, MainToTenderDetailActivity2.class, bundle);
            }
        });

        mRecruitLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", recruitList.get(position).getId());
                bundle.putString("companyName", recruitList.get(position).getComName());
                bundle.putString("projectName", recruitList.get(position).getTitle());
                IntentUtil.startActivity(context, ConscribeDetailActivity.class, bundle);
            }
        });

        mSupplierLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyword is recorded before navigating, using mSearchKey at click time. That
                // value follows the text box, so it may differ from the key of the results shown.
                recordKeyword();
                Bundle bundle = new Bundle();
                bundle.putString("companyName", supplierList.get(position).getComName());
                // Only supplier clicks pass a "time" value. The ad click opens the same page with
                // just the company name.
                bundle.putString("time", supplierList.get(position).getTime());
                IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);
            }
        });

        mDevelopLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Development items open the developer page by name alone, unlike the ad click,
                // which chooses the page from mIsProvider.
                Bundle bundle0 = new Bundle();
                bundle0.putString("companyName", developList.get(position).getComName());
                IntentUtil.startActivity(context, DevelopCompanyMsgActivity.class, bundle0);
            }
        });
    }
}
