/*
 * Shows one keyword's click and search counts, plus a short preview of the users who searched it.
 * onCreate binds views, reads the serialized StatisticsItemBean passed under "bean", fills the
 * header texts, creates an empty list with its adapter, and then requests the first five entries.
 * getBundle must run before initView and getData because both read mItemBean. initView must run
 * before getData because the callback fills mList and mAdapter. Clicks go back, open
 * BugKeyWordActivity with the label name and duration, or open KeyWordMoreActivity with the
 * keyword id to show the full list.
 */
package com.zj.ydy.ui.keyword;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.TextSpanUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.keyword.adapter.SearchedUesrAdapter;
import com.zj.ydy.ui.keyword.bean.SearchedBean;
import com.zj.ydy.ui.keyword.bean.SearchedItemBean;
import com.zj.ydy.ui.keyword.bean.StatisticsItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KeyWordDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.listView)
    NoScrollListView mListView;
    @BindView(R.id.add_tv)
    TextView mAddTv;
    @BindView(R.id.open_business_input_name_top_layout)
    RelativeLayout mOpenBusinessInputNameTopLayout;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_click_num)
    TextView mTvClickNum;
    @BindView(R.id.tv_search_num)
    TextView mTvSearchNum;
    @BindView(R.id.ll_searched_company)
    LinearLayout mLlSearchedCompany;

    private SearchedUesrAdapter mAdapter;
    private List<SearchedItemBean> mList;
    private StatisticsItemBean mItemBean;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content;
        // calling this later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.keyword_detail_layout);
        // Binding has to follow setContentView, otherwise the @BindView fields cannot find their
        // views in the layout.
        ButterKnife.bind(this);
        changeStatusBarColor();
        getBundle();
        initView();
        getData();
    }

    private void getData() {
        // Without a bean no request is sent, and the searched-company section keeps the visibility
        // set in its layout.
        if (mItemBean != null) {
            // Asks for page 1 with 5 rows and no search filter, which is enough for the preview
            // list.
            KeyWordApi.getSearchedList(context, mItemBean.getId(), 1, 5, "", new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

                    // An errorCode of -1 is skipped entirely, so nothing on screen changes.
                    if (errorCode != -1) {
                        try {
                            SearchedBean responseBean = FastJsonUtil.parseObject(response.toString(), SearchedBean.class);
                            // The section is shown only when the parse succeeded, the success flag
                            // is set and the item list is non-empty; in every other case it is
                            // hidden.
                            if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null && responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                                List<SearchedItemBean> itemBeen = responseBean.getResponse().getItem();
                                // Clearing and refilling the list keeps the same instance the
                                // adapter was built with. Assigning a new list to mList would
                                // leave the adapter showing stale data.
                                mList.clear();
                                mList.addAll(itemBeen);
                                mAdapter.notifyDataSetChanged();
                                mLlSearchedCompany.setVisibility(View.VISIBLE);
                            } else {
                                mLlSearchedCompany.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            // A parse failure is only logged, and the views keep their previous
                            // state.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        // If the "bean" extra is missing, mItemBean stays null and initView and getData skip the
        // keyword-specific work.
        if (bundle != null && bundle.containsKey("bean")) {
            mItemBean = (StatisticsItemBean) bundle.getSerializable("bean");
        }
    }

    private void initView() {
        if (mItemBean != null) {
            mTvName.setText(mItemBean.getLableName());
            // Each count is built as number, newline, label. For example, clickCount 12 gives
            // "12\n点击数", and the label part is passed to TextSpanUtil with color #929292 and size
            // 15.
            String str = mItemBean.getClickCount() + "\n" + "点击数";
            TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(mContext, mTvClickNum, str, "点击数", Color.parseColor("#929292"), 15);
            String str1 = mItemBean.getSearchCount() + "\n" + "搜索数";
            TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(mContext, mTvSearchNum, str1, "搜索数", Color.parseColor("#929292"), 15);
        }
        mList = new ArrayList<>();
        mAdapter = new SearchedUesrAdapter(mList, context);
        mListView.setAdapter(mAdapter);
    }

    @OnClick({R.id.ll_back, R.id.add_tv, R.id.fl_show_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.add_tv:
                Bundle bundle = new Bundle();
                // The "isRenewFee" key carries the keyword's label name, and the duration is
                // passed alongside it as a long.
                bundle.putString("isRenewFee", mItemBean.getLableName());
                bundle.putLong("durTime", mItemBean.getDurTime());
                IntentUtil.startActivity(context, BugKeyWordActivity.class, bundle);
                break;
            case R.id.fl_show_all:
                Bundle bundle1 = new Bundle();
                // Passes the int id under "id", which is the key KeyWordMoreActivity.getBundle
                // reads.
                bundle1.putInt("id", mItemBean.getId());
                IntentUtil.startActivity(context, KeyWordMoreActivity.class, bundle1);
                break;
        }
    }
}
