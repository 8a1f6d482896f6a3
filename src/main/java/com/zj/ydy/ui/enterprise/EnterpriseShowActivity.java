/*
 * Shows one enterprise's registration details, looked up by the name passed in the launching
 * Intent. onCreate reads the extras, binds the views and three list adapters, registers click
 * listeners, then asks EnterpriseApi for the enterprise. The callback parses the reply and either
 * fills the screen from the first returned item through refreshUi or switches the loading layout
 * to its empty, error or no-network state. The adapters share the three bean lists that refreshUi
 * clears and refills in place, so those list objects must never be replaced. Four section headers
 * then fold or unfold their content on click.
 */
package com.zj.ydy.ui.enterprise;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.weavey.loading.lib.LoadingLayout;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.TextSpanUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.adapter.ChangeListAdapter;
import com.zj.ydy.ui.enterprise.adapter.EmployeesListAdapter;
import com.zj.ydy.ui.enterprise.adapter.PartnersListAdapter;
import com.zj.ydy.ui.enterprise.bean.ChangeRecordsChildListBean;
import com.zj.ydy.ui.enterprise.bean.EmployeesBean;
import com.zj.ydy.ui.enterprise.bean.EnterpriseMsgBean;
import com.zj.ydy.ui.enterprise.bean.EnterpriseMsgResquseBean;
import com.zj.ydy.ui.enterprise.bean.PartnersBean;
import com.zj.ydy.ui.enterprise.http.EnterpriseApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：企业展示页面
 */
public class EnterpriseShowActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollListView enterprise_lv, partners_lv, change_lv;
    private RelativeLayout register_message_ll, shareholder_ll, members_ll, change_message_ll;
    private LinearLayout register_msg_show_ll, top_ll;
    private TextView english_name_tv, has_used_name_tv, belong_trade_tv, business_scope_tv, operating_period_tv,
            approved_date_tv, regist_unit_tv;
    //决定是否展示顶部的去评论等得接口,默认需要被展示
    private boolean unNeedTop = false;
    private LoadingLayout loading_layout;
    /**
     * Holds every item parsed from the last reply, though only the first is ever rendered.
     */
    private List<EnterpriseMsgBean> item = new ArrayList<>();
    private EmployeesListAdapter eAdapter;
    private PartnersListAdapter pAdapter;
    private ChangeListAdapter cAdapter;

    private TextSpanUtil util = TextSpanUtil.getTextSpanUtil();

    private String name;//当前企业名称
    /**
     * These lists are handed to the adapters in initView and later changed in place, so
     * reassigning a field would leave its adapter showing a stale list.
     */
    private List<EmployeesBean> mEmployeesBeanList = new ArrayList<>();
    private List<PartnersBean> mPartnersBeanList = new ArrayList<>();
    private List<ChangeRecordsChildListBean> mRecordsChildListBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enterprise_show_layout);
        changeStatusBarColor();
        // Set before initView and initData, which pass context to the adapters and to the API
        // call.
        context = this;
        getBundle();
        initView();
        initListener();
        initData();
    }

    /**
     * Keys that are missing keep the field defaults, so without a "name" extra name stays null and
     * the lookup is sent with null.
     */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("name")) {
                name = bundle.getString("name", "");
            }
            if (bundle.containsKey("unNeedTop")) {
                unNeedTop = bundle.getBoolean("unNeedTop", false);
            }
        }
    }

    private void initView() {

        ((TextView) findViewById(R.id.name_tv)).setText(name);
        loading_layout = findViewById(R.id.loading_layout);
        partners_lv = findViewById(R.id.partners_lv);
        register_message_ll = findViewById(R.id.register_message_ll);
        shareholder_ll = findViewById(R.id.shareholder_ll);
        members_ll = findViewById(R.id.members_ll);
        change_message_ll = findViewById(R.id.change_message_ll);
        english_name_tv = findViewById(R.id.english_name_tv);
        has_used_name_tv = findViewById(R.id.has_used_name_tv);
        belong_trade_tv = findViewById(R.id.belong_trade_tv);
        business_scope_tv = findViewById(R.id.business_scope_tv);
        operating_period_tv = findViewById(R.id.operating_period_tv);
        approved_date_tv = findViewById(R.id.approved_date_tv);
        regist_unit_tv = findViewById(R.id.regist_unit_tv);
        register_msg_show_ll = findViewById(R.id.register_msg_show_ll);
        top_ll = findViewById(R.id.top_ll);
        partners_lv = findViewById(R.id.partners_lv);
        pAdapter = new PartnersListAdapter(context, mPartnersBeanList);
        partners_lv.setAdapter(pAdapter);
        enterprise_lv = findViewById(R.id.enterprise_lv);
        eAdapter = new EmployeesListAdapter(context, mEmployeesBeanList);
        enterprise_lv.setAdapter(eAdapter);
        change_lv = findViewById(R.id.change_lv);
        cAdapter = new ChangeListAdapter(context, mRecordsChildListBeanList);
        change_lv.setAdapter(cAdapter);

        // The top bar is only ever hidden here and is never made visible again.
        if (unNeedTop) {
            top_ll.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.reback_tv).setOnClickListener(this);
        register_message_ll.setOnClickListener(this);
        shareholder_ll.setOnClickListener(this);
        members_ll.setOnClickListener(this);
        change_message_ll.setOnClickListener(this);
        findViewById(R.id.goto_map_ll).setOnClickListener(this);
    }

    private void initData() {
        // The loading state stays until the callback sets Success, Empty, Error or No_Network.
        loading_layout.setStatus(LoadingLayout.Loading);
        EnterpriseApi.enterpriseMessage(context, name, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    // An errorCode of -1 is the request-failure case and goes to the no-network
                    // branch; any other code means a body arrived and is parsed.
                    if (errorCode != -1) {
                        EnterpriseMsgResquseBean resquseBean = FastJsonUtil.parseObject(response.toString(), EnterpriseMsgResquseBean.class);
                        if (resquseBean != null && resquseBean.isSuccess()) {

                            // Clearing first keeps item limited to the current reply.
                            item.clear();
                            // A null response or item list throws here and is caught below, which
                            // shows the error state.
                            item.addAll(resquseBean.getResponse().getItem());

                            // Only the first item is used; a reply with three items renders
                            // item.get(0) and ignores the other two.
                            if (item.size() > 0) {
                                loading_layout.setStatus(LoadingLayout.Success);
                                refreshUi(item.get(0));
                                findViewById(R.id.enterprise_http_data_ll).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                                findViewById(R.id.body_ll).setVisibility(View.GONE);
                                loading_layout.setEmptyText("获取企业信息失败，企业名称有误！");
                                loading_layout.setStatus(LoadingLayout.Empty);
                                findViewById(R.id.enterprise_http_data_ll).setVisibility(View.GONE);
                            }
                        } else {
                            // The server answered but reported failure, so the error text is taken
                            // from the reply's own msg field.
                            findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                            findViewById(R.id.body_ll).setVisibility(View.GONE);
                            // getString throws if the body has no "msg" key, and the catch below
                            // then shows the error state.
                            loading_layout.setErrorText(response.getString("msg"));
                            loading_layout.setStatus(LoadingLayout.Error);
                        }
                    } else {
                        findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                        findViewById(R.id.body_ll).setVisibility(View.GONE);
                        loading_layout.setNoNetworkText("获取企业信息失败，请检查网络!");
                        loading_layout.setStatus(LoadingLayout.No_Network);
                    }
                } catch (Exception e) {
                    // refreshUi runs inside the try, so any exception it throws while filling
                    // views also ends here and shows the generic error state.
                    e.printStackTrace();
                    findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                    findViewById(R.id.body_ll).setVisibility(View.GONE);
                    loading_layout.setErrorText("获取企业信息失败，请稍后重试！");
                    loading_layout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    /**
     * Fills every detail view from one bean. Empty or null strings are replaced with "-", except
     * the header registered capital, which gets an empty string. The browse, follow and comment
     * counters are always written as 0, and the organisation code is always "-".
     */
    private void refreshUi(EnterpriseMsgBean bean) {

        ((TextView) findViewById(R.id.company_type)).setText(TextUtils.isEmpty(bean.getEconKind()) ? "-" : bean.getEconKind());//公司类型
        ((TextView) findViewById(R.id.company_status)).setText(TextUtils.isEmpty(bean.getStatus()) ? "-" : bean.getStatus());//公司状态
        ((TextView) findViewById(R.id.refresh_tv)).setText(TextUtils.isEmpty(bean.getUpdatedDate()) ? "-" : bean.getUpdatedDate());//更新日期
        ((TextView) findViewById(R.id.legal_person_name_tv)).setText(TextUtils.isEmpty(bean.getOperName()) ? "-" : bean.getOperName());//法人代表
        ((TextView) findViewById(R.id.registered_capital_tv)).setText(TextUtils.isEmpty(bean.getRegistCapi()) ? "" : bean.getRegistCapi());//注册资本
        ((TextView) findViewById(R.id.set_up_time_tv)).setText(TextUtils.isEmpty(bean.getStartDate()) ? "-" : bean.getStartDate());//成立时间
        ((TextView) findViewById(R.id.browser_tv)).setText("浏览 0");
        ((TextView) findViewById(R.id.like_tv)).setText("关注 0");
        ((TextView) findViewById(R.id.comment_tv)).setText("评论 0");
        ((TextView) findViewById(R.id.legal_person_tv)).setText(TextUtils.isEmpty(bean.getOperName()) ? "-" : bean.getOperName());//法人
        ((TextView) findViewById(R.id.item_start_time_tv)).setText(TextUtils.isEmpty(bean.getStartDate()) ? "-" : bean.getStartDate());//成立日期
        ((TextView) findViewById(R.id.item_regist_capi_tv)).setText(TextUtils.isEmpty(bean.getRegistCapi()) ? "-" : bean.getRegistCapi());//注册资本
        ((TextView) findViewById(R.id.item_type_tv)).setText(TextUtils.isEmpty(bean.getEconKind()) ? "-" : bean.getEconKind());//企业性质
        ((TextView) findViewById(R.id.item_status_tv)).setText(TextUtils.isEmpty(bean.getStatus()) ? "-" : bean.getStatus());//登记状态
        ((TextView) findViewById(R.id.credit_code_tv)).setText(TextUtils.isEmpty(bean.getCreditCode()) ? "-" : bean.getCreditCode());//统一信用代码
        ((TextView) findViewById(R.id.no_tv)).setText(TextUtils.isEmpty(bean.getNo()) ? "-" : bean.getNo());//工商注册号
        ((TextView) findViewById(R.id.company_code_tv)).setText("-");//组织机构代码
        ((TextView) findViewById(R.id.address_tv)).setText(TextUtils.isEmpty(bean.getAddress()) ? "-" : bean.getAddress());//地址

        // The English and former names are fixed dashes, not values from the bean. Each helper
        // call gets the full label-plus-value text and the value part on its own, in grey
        // (#999999) at size 13.
        util.setTextSizeAndColorSpan(context, english_name_tv, "英文名\n" + "—", "—", Color.parseColor("#999999"), 13);//英文名
        util.setTextSizeAndColorSpan(context, has_used_name_tv, "曾用名\n" + "—", "—", Color.parseColor("#999999"), 13);//曾用名
        // A bean without industry shows "-" for the trade.
        String trade = bean.getIndustry() == null ? "-" : bean.getIndustry().getSubIndustry();
        util.setTextSizeAndColorSpan(context, belong_trade_tv, "所属行业\n" + trade, trade, Color.parseColor("#999999"), 13);//所属行业
        util.setTextSizeAndColorSpan(context, business_scope_tv, "经营范围\n" + bean.getScope(), bean.getScope(), Color.parseColor("#999999"), 13);//经营范围
        // Start and end are joined with no separator, and Java string concatenation writes "null"
        // for either one that is null.
        String time = bean.getTermStart() + bean.getTeamEnd();
        util.setTextSizeAndColorSpan(context, operating_period_tv, "营业期限\n" + time, time, Color.parseColor("#999999"), 13);//营业期限
        String s = TextUtils.isEmpty(bean.getCheckDate()) ? "-" : bean.getCheckDate();
        util.setTextSizeAndColorSpan(context, approved_date_tv, "核准日期\n" + s, s, Color.parseColor("#999999"), 13);//核准日期
        // The registering organisation has no "-" fallback, so a null value is written into the
        // label as "null".
        util.setTextSizeAndColorSpan(context, regist_unit_tv, "登记机关\n" + bean.getBelongOrg(), bean.getBelongOrg(), Color.parseColor("#999999"), 13);//登记机关

        ((TextView) findViewById(R.id.shareholder_count_tv)).setText(String.valueOf(bean.getPartners() == null ? 0 : bean.getPartners().size()));
        ((TextView) findViewById(R.id.member_count_tv)).setText(String.valueOf(bean.getEmployees() == null ? 0 : bean.getEmployees().size()));
        ((TextView) findViewById(R.id.change_count_tv)).setText(String.valueOf(bean.getChangeRecords() == null ? 0 : bean.getChangeRecords().size()));

        // A null or empty partner list leaves the previous contents in place, which on first load
        // is the empty list made at construction.
        if (bean.getPartners() != null && bean.getPartners().size() > 0) {
            mPartnersBeanList.clear();
            mPartnersBeanList.addAll(bean.getPartners());
            pAdapter.notifyDataSetChanged();
        }

        if (bean.getEmployees() != null && bean.getEmployees().size() > 0) {
            mEmployeesBeanList.clear();
            mEmployeesBeanList.addAll(bean.getEmployees());
            eAdapter.notifyDataSetChanged();
        }

        if (bean.getChangeRecords() != null && bean.getChangeRecords().size() > 0) {
            mRecordsChildListBeanList.clear();
            mRecordsChildListBeanList.addAll(bean.getChangeRecords());
            cAdapter.notifyDataSetChanged();
        }

        /**
         *  默认情况下以上四个View是全部展开得
         */

        register_message_ll.getChildAt(1).setSelected(true);
        // Each section starts expanded, and its header's indicator child is selected to match.
        // That is child 1 for the registration header and child 2 for the other three. onClick
        // relies on this pairing of visibility and selection staying in step.
        register_msg_show_ll.setVisibility(View.VISIBLE);

        shareholder_ll.getChildAt(2).setSelected(true);
        partners_lv.setVisibility(View.VISIBLE);

        members_ll.getChildAt(2).setSelected(true);
        enterprise_lv.setVisibility(View.VISIBLE);

        change_message_ll.getChildAt(2).setSelected(true);
        change_lv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each header toggles on isShown, which is true only when the view and all its ancestors
        // are visible. So if an ancestor such as body_ll is GONE, a click always takes the expand
        // branch.
        switch (v.getId()) {
            // Both back controls close the screen.
            case R.id.ll_back:
            case R.id.reback_tv:
                finish();
                break;
            case R.id.register_message_ll:
                if (register_msg_show_ll.isShown()) {
                    register_message_ll.getChildAt(1).setSelected(false);
                    register_msg_show_ll.setVisibility(View.GONE);
                } else {
                    register_message_ll.getChildAt(1).setSelected(true);
                    register_msg_show_ll.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.shareholder_ll:
                if (partners_lv.isShown()) {
                    shareholder_ll.getChildAt(2).setSelected(false);
                    partners_lv.setVisibility(View.GONE);
                } else {
                    shareholder_ll.getChildAt(2).setSelected(true);
                    partners_lv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.members_ll:
                if (enterprise_lv.isShown()) {
                    members_ll.getChildAt(2).setSelected(false);
                    enterprise_lv.setVisibility(View.GONE);
                } else {
                    members_ll.getChildAt(2).setSelected(true);
                    enterprise_lv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.change_message_ll:
                if (change_lv.isShown()) {
                    change_message_ll.getChildAt(2).setSelected(false);
                    change_lv.setVisibility(View.GONE);
                } else {
                    change_message_ll.getChildAt(2).setSelected(true);
                    change_lv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.goto_map_ll:
                Log.i("", "跳转到地图页面");
                break;
        }
    }
}
