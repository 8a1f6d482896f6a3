/*
 * A fragment hosted by ApplyEnterpriseActivity that checks a company by the name the user types
 * and fills a detail view from the first match. Touching the name field marks an edit. The next
 * touch on the scroll view ends it: focus moves away, the keyboard closes, and EnterpriseApi is
 * queried with the trimmed name. The callback switches the LoadingLayout status and hands the
 * first result to refreshUi, which fills the labels and refills the shareholder, staff and
 * change-record lists in place for their adapters. Other buttons toggle sections, launch the area
 * and type pickers with the host's lists, or call the host's nextHandle.
 */
package com.zj.ydy.ui.enterprise;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.weavey.loading.lib.LoadingLayout;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.KeyboardUtility;
import com.zj.hlj.util.TextSpanUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.adapter.ChangeListAdapter;
import com.zj.ydy.ui.enterprise.adapter.EmployeesListAdapter;
import com.zj.ydy.ui.enterprise.adapter.PartnersListAdapter;
import com.zj.ydy.ui.enterprise.bean.ChangeRecordsChildListBean;
import com.zj.ydy.ui.enterprise.bean.EmployeesBean;
import com.zj.ydy.ui.enterprise.bean.EnterpriseMsgBean;
import com.zj.ydy.ui.enterprise.bean.EnterpriseMsgResquseBean;
import com.zj.ydy.ui.enterprise.bean.HttpServerTypeBean;
import com.zj.ydy.ui.enterprise.bean.PartnersBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaLocalBean;
import com.zj.ydy.ui.enterprise.http.EnterpriseApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EnterpriseMsgFragment extends Fragment implements View.OnClickListener {
    public TextView area_tv, supplier_tv;
    public EditText company_name_et;//企业名称
    private ImageView is_supplier_cb;//是否供应商
    private LoadingLayout loading_layout;//加载状态布局
    private LinearLayout enterprise_http_data_ll, register_msg_show_ll;
    private TextView english_name_tv, has_used_name_tv, belong_trade_tv, business_scope_tv, operating_period_tv, approved_date_tv, regist_unit_tv;//注册信息
    private NoScrollListView partners_lv, enterprise_lv, change_lv;//股东信息
    private PartnersListAdapter pAdapter;
    private EmployeesListAdapter eAdapter;
    private ChangeListAdapter cAdapter;
    private RelativeLayout register_message_ll;
    /**
     * Inflated once and kept across onCreateView calls, so the fragment's views and entered text
     * survive being re-attached.
     */
    private View view;
    /**
     * Holds the trimmed company name taken when an edit ends, and is sent as the lookup keyword.
     */
    private String keyword = "";
    /**
     * Set when the name field is touched and cleared after a lookup starts, so the scroll view
     * only triggers a lookup once per edit.
     */
    private boolean isEdit = false;
    /**
     * Follows the selected state of is_supplier_cb, which is toggled by hand in onClick.
     */
    public boolean isSupplier = false;
    private TextSpanUtil util;
    /**
     * Holds all results of the last lookup; refreshUi shows only the first.
     */
    private List<EnterpriseMsgBean> item = new ArrayList<>();
    /**
     * These three lists are shared with their adapters and refilled in place by refreshUi, so each
     * list object lives as long as the fragment.
     */
    private List<EmployeesBean> mEmployeesBeanList = new ArrayList<>();
    private List<PartnersBean> mPartnersBeanList = new ArrayList<>();
    private List<ChangeRecordsChildListBean> mRecordsChildListBeanList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 复用已创建的视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.enterprise_message_layout, container, false);
        }
        // 视图已有父布局时先从中移除，避免重复添加
        ViewGroup mViewGroup = (ViewGroup) view.getParent();
        if (mViewGroup != null) {
            mViewGroup.removeView(view);
        }
        // Runs even for a reused view, so views are looked up again and new adapters are bound to
        // the same field lists, keeping the data already shown.
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        util = TextSpanUtil.getTextSpanUtil();
        company_name_et = view.findViewById(R.id.company_name_et);

        area_tv = view.findViewById(R.id.area_tv);
        supplier_tv = view.findViewById(R.id.supplier_tv);
        is_supplier_cb = view.findViewById(R.id.is_supplier_cb);
        loading_layout = view.findViewById(R.id.loading_layout);//设置加载布局
        enterprise_http_data_ll = view.findViewById(R.id.enterprise_http_data_ll);
        register_msg_show_ll = view.findViewById(R.id.register_msg_show_ll);
        register_message_ll = view.findViewById(R.id.register_message_ll);
        english_name_tv = view.findViewById(R.id.english_name_tv);
        has_used_name_tv = view.findViewById(R.id.has_used_name_tv);
        belong_trade_tv = view.findViewById(R.id.belong_trade_tv);
        business_scope_tv = view.findViewById(R.id.business_scope_tv);
        operating_period_tv = view.findViewById(R.id.operating_period_tv);
        approved_date_tv = view.findViewById(R.id.approved_date_tv);
        regist_unit_tv = view.findViewById(R.id.regist_unit_tv);

        partners_lv = view.findViewById(R.id.partners_lv);
        // Each adapter gets the activity as context and a field list; the lists start empty until
        // a lookup fills them.
        pAdapter = new PartnersListAdapter(getActivity(), mPartnersBeanList);
        partners_lv.setAdapter(pAdapter);
        enterprise_lv = view.findViewById(R.id.enterprise_lv);
        eAdapter = new EmployeesListAdapter(getActivity(), mEmployeesBeanList);
        enterprise_lv.setAdapter(eAdapter);
        change_lv = view.findViewById(R.id.change_lv);
        cAdapter = new ChangeListAdapter(getActivity(), mRecordsChildListBeanList);
        change_lv.setAdapter(cAdapter);
    }

    private void initListener() {
        // Returns false so the EditText still handles the touch itself, placing the cursor and
        // opening the keyboard.
        company_name_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isEdit = true;
                company_name_et.requestFocus();//获取焦点 光标出现
                return false;
            }
        });
        //设置焦点
        view.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isEdit) {
                    if (v.getId() != R.id.company_name_et) {
                        // The scroll view is made focusable in touch mode first, because
                        // requestFocus would not move focus to a view that cannot hold it.
                        view.findViewById(R.id.scrollView).setFocusable(true);
                        view.findViewById(R.id.scrollView).setFocusableInTouchMode(true);
                        view.findViewById(R.id.scrollView).requestFocus();
                        KeyboardUtility.closeKeyboard(getActivity());//隐藏 键盘
                        keyword = company_name_et.getText().toString().trim();
                        checkEnterpriseMessage();//校验企业信息
                        // Cleared so later scrolling does not start new lookups until the name
                        // field is touched again.
                        isEdit = false;
                    }

                }
                // Returns false so the scroll view still scrolls on the same touch.
                return false;
            }
        });
        is_supplier_cb.setOnClickListener(this);
        view.findViewById(R.id.choose_area_ll).setOnClickListener(this);//选择多个 主体区域
        view.findViewById(R.id.choose_supplier_ll).setOnClickListener(this);//选择多个父主体
        register_message_ll.setOnClickListener(this);
        view.findViewById(R.id.shareholder_ll).setOnClickListener(this);
        view.findViewById(R.id.members_ll).setOnClickListener(this);
        view.findViewById(R.id.change_message_ll).setOnClickListener(this);
        view.findViewById(R.id.next_handle_tv).setOnClickListener(this);
    }

    private void initData(String keyword) {
        // The request is asynchronous; everything below runs in the callback and only changes the
        // LoadingLayout and views once a response or error arrives.
        EnterpriseApi.enterpriseMessage(getActivity(), keyword, new IApiCallBack() {
            /**
             * requestUrl 请求路径
             * JSONObject response 返回的数据
             * int errorCode  返回的错误码
             *
             */
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    // An errorCode of -1 is handled as a network failure; any other code means a
                    // response body is present to parse.
                    if (errorCode != -1) {
                        EnterpriseMsgResquseBean resquseBean = FastJsonUtil.parseObject(response.toString(), EnterpriseMsgResquseBean.class);
                        if (resquseBean != null && resquseBean.isSuccess()) {
                            item.clear();
                            // getResponse() or getItem() returning null throws here; the catch
                            // below then logs it and shows the error status.
                            item.addAll(resquseBean.getResponse().getItem());
                            // An empty item list is shown with the empty text and hides the
                            // company data block.
                            if (item.size() > 0) {
                                loading_layout.setStatus(0);
                                refreshUi(item.get(0));
                                enterprise_http_data_ll.setVisibility(View.VISIBLE);
                            } else {
                                loading_layout.setEmptyText("获取企业信息失败，请输入正确的企业名称！");
                                loading_layout.setStatus(1);
                                enterprise_http_data_ll.setVisibility(View.GONE);
                            }
                        } else {
                            // show the server error message
                            loading_layout.setErrorText(response.getString("msg"));
                            // Each setStatus call here comes right after the text it will show, so
                            // the matching text must be set first.
                            loading_layout.setStatus(2);
                        }
                    } else {
                        loading_layout.setNoNetworkText("获取企业信息失败，请检查网络!");
                        // show the network error ui
                        loading_layout.setStatus(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loading_layout.setErrorText("获取企业信息失败，请稍后重试！");
                    loading_layout.setStatus(2);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.is_supplier_cb://单选框
                // The image view acts as a checkbox through its selected state, and isSupplier is
                // kept equal to it on every click.
                if (is_supplier_cb.isSelected()) {
                    is_supplier_cb.setSelected(false);
                    isSupplier = false;
                } else {
                    is_supplier_cb.setSelected(true);
                    isSupplier = true;
                }

                break;
            case R.id.choose_area_ll://选择区域
                // Copies the host activity's chosen areas into a new list and wraps it in a
                // one-element raw list, the shape the picker unwraps with get(0). The raw type
                // lets the list go through putParcelableArrayList.
                ArrayList<ServerAreaBean> cList = new ArrayList<>();
                cList.addAll(((ApplyEnterpriseActivity) getActivity()).areaChooseList);
                ArrayList hasChooseWrapper = new ArrayList<>();
                hasChooseWrapper.add(cList);

                ArrayList<ServerAreaLocalBean> lList = new ArrayList<>();
                // The full area list is wrapped the same way under "areaList".
                lList.addAll(((ApplyEnterpriseActivity) getActivity()).areaList);
                ArrayList areaListWrapper = new ArrayList<>();
                areaListWrapper.add(lList);

                Bundle sBundle = new Bundle();
                sBundle.putParcelableArrayList("hasChooseList", hasChooseWrapper);
                sBundle.putParcelableArrayList("areaList", areaListWrapper);
                // Started from the host activity with request code 100, so the result arrives in
                // the host activity and not in this fragment.
                IntentUtil.startActivityForResult(getActivity(), ChooseServerAreaActivity.class, 100, sBundle);
                break;
            case R.id.choose_supplier_ll://选择父主体
                ArrayList<HttpServerTypeBean> dList = new ArrayList<>();
                // The type lists come from the host activity and use the same one-element wrapping
                // that ChooseServerTypeChildActivity unwraps.
                dList.addAll(((ApplyEnterpriseActivity) getActivity()).typeChooseList);
                ArrayList hasSelectWrapper = new ArrayList<>();
                hasSelectWrapper.add(dList);

                ArrayList<HttpServerTypeBean> eList = new ArrayList<>();
                eList.addAll(((ApplyEnterpriseActivity) getActivity()).typeList);
                ArrayList typeListWrapper = new ArrayList<>();
                typeListWrapper.add(eList);

                Bundle tBundle = new Bundle();
                // "hasSelectList" carries the chosen types and "typeList" the full list. Request
                // code 102 marks the type result.
                tBundle.putParcelableArrayList("hasSelectList", hasSelectWrapper);
                tBundle.putParcelableArrayList("typeList", typeListWrapper);
                IntentUtil.startActivityForResult(getActivity(), ChooseServerTypeActivity.class, 102, tBundle);
                break;
            case R.id.register_message_ll:
                // isShown is true only when the section and all its ancestors are visible. The
                // header's second child shows the expanded state through its selected flag.
                if (register_msg_show_ll.isShown()) {
                    register_message_ll.getChildAt(1).setSelected(false);
                    register_msg_show_ll.setVisibility(View.GONE);
                } else {
                    register_message_ll.getChildAt(1).setSelected(true);
                    register_msg_show_ll.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.shareholder_ll://股东信息
                // The shareholder, staff and change-record sections each toggle their own list's
                // visibility the same way, with no header indicator.
                if (partners_lv.isShown()) {
                    partners_lv.setVisibility(View.GONE);
                } else {
                    partners_lv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.members_ll://主要人员信息
                if (enterprise_lv.isShown()) {
                    enterprise_lv.setVisibility(View.GONE);
                } else {
                    enterprise_lv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.change_message_ll://变更记录
                if (change_lv.isShown()) {
                    change_lv.setVisibility(View.GONE);
                } else {
                    change_lv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.next_handle_tv://下一步按钮
                ((ApplyEnterpriseActivity) getActivity()).nextHandle();//下一步
                ToastUtil.showToast(getActivity(), "下一步");
                break;

        }
    }

    /**
     * 核对用户输入的企业信息
     */
    private void checkEnterpriseMessage() {
        // Sets the loading status before the request; the callback in initData replaces it with
        // the outcome.
        loading_layout.setStatus(4);
        initData(keyword);
    }

    /**
     * Writes the same fields into both the summary header and the detail rows. Blank dates show as
     * "-", while other values are set as returned, and the view, follower and comment counts are
     * fixed at 0.
     */
    private void refreshUi(EnterpriseMsgBean bean) {
        ((TextView) view.findViewById(R.id.company_type)).setText(bean.getEconKind());
        ((TextView) view.findViewById(R.id.company_status)).setText(bean.getStatus());
        ((TextView) view.findViewById(R.id.refresh_tv)).setText(TextUtils.isEmpty(bean.getUpdatedDate()) ? "-" : bean.getUpdatedDate());
        ((TextView) view.findViewById(R.id.legal_person_name_tv)).setText(bean.getOperName());
        ((TextView) view.findViewById(R.id.registered_capital_tv)).setText(bean.getRegistCapi());
        ((TextView) view.findViewById(R.id.set_up_time_tv)).setText(TextUtils.isEmpty(bean.getStartDate()) ? "-" : bean.getStartDate());
        ((TextView) view.findViewById(R.id.browser_tv)).setText("浏览 0");
        ((TextView) view.findViewById(R.id.like_tv)).setText("关注 0");
        ((TextView) view.findViewById(R.id.comment_tv)).setText("评论 0");

        ((TextView) view.findViewById(R.id.legal_person_tv)).setText(bean.getOperName());
        ((TextView) view.findViewById(R.id.item_start_time_tv)).setText(TextUtils.isEmpty(bean.getStartDate()) ? "-" : bean.getStartDate());
        ((TextView) view.findViewById(R.id.item_regist_capi_tv)).setText(bean.getRegistCapi());
        ((TextView) view.findViewById(R.id.item_type_tv)).setText(bean.getEconKind());
        ((TextView) view.findViewById(R.id.item_status_tv)).setText(bean.getStatus());
        ((TextView) view.findViewById(R.id.credit_code_tv)).setText(bean.getCreditCode());
        ((TextView) view.findViewById(R.id.no_tv)).setText(bean.getNo());
        ((TextView) view.findViewById(R.id.company_code_tv)).setText("-");
        ((TextView) view.findViewById(R.id.address_tv)).setText(bean.getAddress());

        //注册信息，修改字体颜色和大小
        util.setTextSizeAndColorSpan(getActivity(), english_name_tv, "英文名\n—", "—", Color.parseColor("#999999"), 13);
        // Each call passes the label, a line break and the value as the full text, and the value
        // again as its own argument, with grey #999999 and size 13.
        util.setTextSizeAndColorSpan(getActivity(), has_used_name_tv, "曾用名\n—", "—", Color.parseColor("#999999"), 13);

        // getIndustry() may be null; "-" is shown for the trade then.
        String trade = bean.getIndustry() == null ? "-" : bean.getIndustry().getSubIndustry();
        // For example, a null industry gives the text "所属行业\n-" with "-" as the value argument.
        util.setTextSizeAndColorSpan(getActivity(), belong_trade_tv, "所属行业\n" + trade, trade, Color.parseColor("#999999"), 13);

        util.setTextSizeAndColorSpan(getActivity(), business_scope_tv, "经营范围\n" + bean.getScope(), bean.getScope(), Color.parseColor("#999999"), 13);

        // Start and end are joined with nothing between them, so the period shows as one run of
        // text.
        String time = bean.getTermStart() + bean.getTeamEnd();
        util.setTextSizeAndColorSpan(getActivity(), operating_period_tv, "营业期限\n" + time, time, Color.parseColor("#999999"), 13);

        String s = TextUtils.isEmpty(bean.getCheckDate()) ? "-" : bean.getCheckDate();
        util.setTextSizeAndColorSpan(getActivity(), approved_date_tv, "核准日期\n" + s, s, Color.parseColor("#999999"), 13);

        util.setTextSizeAndColorSpan(getActivity(), regist_unit_tv, "登记机关\n" + bean.getBelongOrg(), bean.getBelongOrg(), Color.parseColor("#999999"), 13);
        ((TextView) view.findViewById(R.id.shareholder_count_tv)).setText(String.valueOf(bean.getPartners() == null ? 0 : bean.getPartners().size()));//股东人数
        ((TextView) view.findViewById(R.id.member_count_tv)).setText(String.valueOf(bean.getEmployees() == null ? 0 : bean.getEmployees().size()));//主要人员
        ((TextView) view.findViewById(R.id.change_count_tv)).setText(String.valueOf(bean.getChangeRecords() == null ? 0 : bean.getChangeRecords().size()));//变更信息

        // Lists are always replaced, so a company with no entries shows empty lists.
        mPartnersBeanList.clear();
        if (bean.getPartners() != null && bean.getPartners().size() > 0) {
            mPartnersBeanList.addAll(bean.getPartners());
        }
        // Each adapter is notified right after its list is refilled, because the list object it
        // holds was changed in place.
        pAdapter.notifyDataSetChanged();
        mEmployeesBeanList.clear();
        if (bean.getEmployees() != null && bean.getEmployees().size() > 0) {
            mEmployeesBeanList.addAll(bean.getEmployees());
        }
        eAdapter.notifyDataSetChanged();
        mRecordsChildListBeanList.clear();
        if (bean.getChangeRecords() != null && bean.getChangeRecords().size() > 0) {
            mRecordsChildListBeanList.addAll(bean.getChangeRecords());
        }
        cAdapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        // Does nothing beyond the framework call; the data only changes through a new lookup.
        super.onResume();
    }

}
