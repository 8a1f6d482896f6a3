/*
 * Shows one recruitment project's detail screen. It sends three independent requests, for the
 * detail, the first in-storage entries and the share content, then fills in text, pictures,
 * contacts and a status-dependent action button. onCreate reads the intent extras first, because
 * initView compares the passed company name with the signed-in user's first provider to decide
 * whether the viewer owns the project and should not see the company, in-storage and contact
 * sections. initData is the single reload entry point: it runs on start, on reload, after applying
 * and when the user status changes in onResume, so every list it fills is cleared first and the
 * fold state is reset. A broadcast receiver, registered in onCreate and removed in onDestroy,
 * reports a successful share to the server using the channel type kept from the share callback.
 */
package com.zj.ydy.ui.conscribe;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.weavey.loading.lib.LoadingLayout;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.enterprise.ProviderList;
import com.zj.hlj.bean.userinfos.AusersBean;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.ui.login.PhoneCodeLoginActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.PublicTipWindowUtil;
import com.zj.hlj.util.ShareUtils;
import com.zj.hlj.util.TextSpanUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollGridView;
import com.zj.hlj.view.NoScrollListView;
import com.zj.hlj.view.ShareCallBack;
import com.zj.hlj.view.TipViewCallBack;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.ApplyCommitBankMsgActivity;
import com.zj.ydy.ui.apply.ApplyFirstActivity;
import com.zj.ydy.ui.conscribe.bean.detail.ConscribeDetailBean;
import com.zj.ydy.ui.conscribe.bean.detail.DetailBean;
import com.zj.ydy.ui.conscribe.bean.share.ShareBean;
import com.zj.ydy.ui.conscribe.bean.share.ShareResponseBean;
import com.zj.ydy.ui.conscribe.http.ConscribeApi;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;
import com.zj.ydy.ui.tender.adapter.BidAadapter;
import com.zj.ydy.ui.tender.adapter.LinkManAdapter;
import com.zj.ydy.ui.tender.adapter.ProjectImageAdapter;
import com.zj.ydy.ui.tender.bean.LinkMan;
import com.zj.ydy.ui.tender.bean.manager.bid.BidBean;
import com.zj.ydy.ui.tender.bean.manager.bid.BidItemBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back button, the company row and the two fold toggles itself; the other
 * views get their own anonymous listeners in initListener.
 */
public class ConscribeDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys used by triggerClick, doAnimation and setPics to pick either the introduction section
     * or the demand section, with that section's views, text, measured height and fold flag.
     */
    private static final int TYPE_INTRODUCE = 0;
    private static final int TYPE_CLAIM = 1;

    private TextView mTv_tender_deadline;
    private TextView mTv_bottom_deadline;
    private TextView mTv_tender_project_name;
    private TextView mTv_tender_location;
    private TextView mTv_tender_money;
    private TextView mTv_tender_date;
    private TextView mPoject_introduce_et;
    private TextView mPoject_claim_et;
    /**
     * 项目简介展开和关闭按钮
     */
    private LinearLayout mFl_scroll_introduce;
    /**
     * 项目简介收起的图标
     */
    private ImageView mIv_scroll_introduce;
    /**
     *项目需求展开和关闭按钮
     */
    private LinearLayout mFl_scroll_claim;
    /**
     * 项目需求收起的图标
     */
    private ImageView mIv_scroll_claim;
    /**
     * 项目简介图片
     */
    private NoScrollGridView mGv_introduce;
    /**
     * 项目需求图片
     */
    private NoScrollGridView mGv_claim;
    /**
     * 联系方式列表
     */
    private NoScrollListView mGv_contact;

    private Button mBtn_tender;
    private RelativeLayout mRl_cp;
    private TextView mCompany_name_tv;
    private ImageView mIv_share;
    /**
     * 已录用标识
     */
    private ImageView mIv_watermark;
    /**
     * 所属行业
     */
    private TextView mTv_cp_industry;

    private TextView mTv_introduce_open;
    private TextView mTv_claim_open;
    /**
     * 项目简介完整显示时的高度
     */
    private int mMeasuredHeight1;
    /**
     * 项目需求完整显示时的高度
     */
    private int mMeasuredHeight2;

    /**
     * True means the section currently shows at full height, so the next triggerClick collapses
     * it; refreshUI sets both flags back to true before each layout, so the first automatic call
     * always folds the text.
     */
    private boolean isOpen1 = true;
    private boolean isOpen2 = true;

    /**
     * These lists are handed to their adapters in initView; the code refreshes the UI by clearing
     * and refilling these same list objects and then notifying the adapter, never by assigning new
     * lists.
     */
    private List<LinkMan> mLinkManList = new ArrayList<LinkMan>();
    private List<String> mIntroduceImgList = new ArrayList<>();
    private List<String> mClaimImgList = new ArrayList<>();
    private List<BidItemBean> instorageList = new ArrayList<>();
    private LinkManAdapter mLinkManAdapter;
    private ProjectImageAdapter mIntroduceAdapter;
    private ProjectImageAdapter mClaimAdapter;
    private BidAadapter mInstorageAdapter;
    private LoadingLayout mLoading_layout;
    private String projectName;
    private int projectId;
    private NoScrollListView mLv_inStorage;
    private String companyName;

    //存放数据的
    private DetailBean detailBean;
    private int mInstorageCount;

    /**
     * 折叠时显示的行数
     */
    private int textLines = 4;
    /**
     * 判断是不是自己发布的
     */
    private boolean isMyCreate = false;
    private ShareResponseBean mShareBean;
    /**
     * Snapshot of the application-wide user status taken in onCreate; onResume compares it with
     * the current value to decide whether to reload, and tenderByUserStatu and setTextByStatus
     * branch on it.
     */
    private int mUseStatus;
    private BroadcastReceiver receiver = null;
    private int address = -1;
    /**
     * Channel type reported by the share dialog callback; it stays -1 if a success broadcast
     * arrives before any callback has set it, and is then sent as-is to shareBack.
     */
    private int shareType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conscribe_detail_layout);
        changeStatusBarColor();
        mUseStatus = BaseApplication.getUseStatus();
        // getBundle must run before initView, since the ownership check there reads companyName;
        // initView must run before initListener and initData, which use the views and adapters it
        // creates.
        getBundle();
        initView();
        initListener();
        initData();
        // The receiver is registered once per activity instance here and unregistered in
        // onDestroy.
        getBroacast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A status change made while another screen was on top, for example after logging in from
        // the button, reloads the detail so the button label and sections match the new status.
        if (mUseStatus != BaseApplication.getUseStatus()){
            mUseStatus = BaseApplication.getUseStatus();
            initData();
        }
    }

    /**
     * Missing keys leave the fields at their defaults: projectName and companyName stay null and
     * projectId stays 0, and these values are then sent with every request.
     */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("projectName")) {
                projectName = bundle.getString("projectName", "");
            }
            if (bundle.containsKey("id")) {
                projectId = bundle.getInt("id");
            }
            if (bundle.containsKey("companyName")){
                companyName = bundle.getString("companyName","");
            }
        }
    }

    private void initView() {
        // The adapters wrap the activity's own lists, so later clear-and-refill updates appear
        // after notifyDataSetChanged.
        mLinkManAdapter = new LinkManAdapter(mLinkManList, this);
        mIntroduceAdapter = new ProjectImageAdapter(mIntroduceImgList, this);
        mClaimAdapter = new ProjectImageAdapter(mClaimImgList, this);

        mTv_introduce_open = (TextView) findViewById(R.id.tv_introduce_open);
        mTv_claim_open = (TextView) findViewById(R.id.tv_claim_open);
        TextView mTv_company_title = (TextView) findViewById(R.id.tv_company_title);
        mTv_company_title.setText("招募企业");
        mIv_share = (ImageView) findViewById(R.id.iv_share);
        mIv_watermark = (ImageView) findViewById(R.id.iv_watermark);
        mRl_cp = (RelativeLayout) findViewById(R.id.rl_cp);
        mTv_tender_deadline = (TextView) findViewById(R.id.tv_tender_deadline);
        mTv_bottom_deadline = (TextView) findViewById(R.id.tv_bottom_deadline);
        mCompany_name_tv = (TextView) findViewById(R.id.tv_cp_name);
        mTv_cp_industry = (TextView) findViewById(R.id.tv_cp_industry);
        mTv_tender_project_name = (TextView) findViewById(R.id.tv_tender_project_name);
        mTv_tender_location = (TextView) findViewById(R.id.tv_tender_location);
        mTv_tender_money = (TextView) findViewById(R.id.tv_tender_money);
        mTv_tender_date = (TextView) findViewById(R.id.tv_tender_date);
        mPoject_introduce_et = (TextView) findViewById(R.id.poject_introduce_et);
        mPoject_claim_et = (TextView) findViewById(R.id.poject_claim_et);
        mFl_scroll_introduce = (LinearLayout) findViewById(R.id.fl_scroll_introduce);
        mFl_scroll_claim = (LinearLayout) findViewById(R.id.fl_scroll_claim);
        mIv_scroll_introduce = (ImageView) findViewById(R.id.iv_scroll_introduce);
        mIv_scroll_claim = (ImageView) findViewById(R.id.iv_scroll_claim);
        mBtn_tender = (Button) findViewById(R.id.btn_tender);
        mLoading_layout = (LoadingLayout) findViewById(R.id.loading_layout);
        mLoading_layout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                initData();
            }
        });
        mGv_contact = (NoScrollListView) findViewById(R.id.gv_contact);
        mGv_contact.setAdapter(mLinkManAdapter);
        mGv_introduce = (NoScrollGridView) findViewById(R.id.gv_introduce);
        mGv_introduce.setAdapter(mIntroduceAdapter);
        mGv_claim = (NoScrollGridView) findViewById(R.id.gv_claim);
        mGv_claim.setAdapter(mClaimAdapter);
        mLv_inStorage = (NoScrollListView)findViewById(R.id.lv_inStorage);
        mInstorageAdapter = new BidAadapter(context,instorageList);
        mLv_inStorage.setAdapter(mInstorageAdapter);

        // These head and picture label views are always hidden on this screen, whatever the loaded
        // data.
        findViewById(R.id.tender_detail_head_ll).setVisibility(View.GONE);
        findViewById(R.id.introduce_has_pic_tv).setVisibility(View.GONE);
        findViewById(R.id.introduce_pic_tv).setVisibility(View.GONE);
        findViewById(R.id.claim_pic_tv).setVisibility(View.GONE);
        findViewById(R.id.has_claim_pic_tv).setVisibility(View.GONE);

        // The viewer counts as the creator only when the signed-in user has at least one provider
        // and the first provider's company equals the companyName from the intent; isMyCreate then
        // keeps the contact bar and the action button from being shown in refreshUI.
        if (BaseApplication.getAuser()!=null && BaseApplication.getAuser().getProviderList()!=null && BaseApplication.getAuser().getProviderList().size()>0
                && BaseApplication.getAuser().getProviderList().get(0).getCompany().equals(companyName)){
            isMyCreate = true;
            findViewById(R.id.ll_compane_msg).setVisibility(View.GONE);
            findViewById(R.id.ll_inStorage).setVisibility(View.GONE);
            findViewById(R.id.ll_contact).setVisibility(View.GONE);
        }
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        mIv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mShareBean is filled asynchronously by getShareBean, so a tap before that
                // response arrives, or after it failed, only shows a toast.
                if (mShareBean != null) {
                    ShareUtils.getShareInstance().postShare(context,
                            mShareBean.getTitle(),
                            mShareBean.getMemo(),
                            mShareBean.getPic_url(),
                            mShareBean.getLink(),
                            false, new ShareCallBack() {
                                @Override
                                public void onGetResult(int type) {
                                    // Kept for the share-success broadcast handler, which reports
                                    // this value to the server.
                                    shareType = type;
                                    Log.i("shareType",""+shareType);
                                }
                            });
                } else {
                    ToastUtil.showToast(context, "获取分享内容失败");
                }
            }
        });

        mBtn_tender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tenderByUserStatu();
            }
        });
        mRl_cp.setOnClickListener(this);

        mGv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Any exception while reading the tapped contact, such as a null item, ends in the
                // same failure toast instead of opening a profile.
                try {
                    skipToLinkMan(mLinkManAdapter.getItem(position).getWkId());
                } catch (Exception e) {
                    ToastUtil.showToast(context, "获取用户信息失败");
                }
            }
        });

        mLv_inStorage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // Opens the company page named by the tapped in-storage entry, not the project's
                // own company.
                bundle.putString("companyName", mInstorageAdapter.getItem(i).getCompanyName());
                IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);
            }
        });

        findViewById(R.id.tv_inStorage_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", projectId);
                // The full list screen gets the project keys, a page size of 10 and the label
                // text; this screen shows only what getInstorageList fetched.
                bundle.putInt("rows", 10);
                bundle.putString("projectName", projectName);
                bundle.putString("companyName", companyName);
                bundle.putString("text", "入库");
                IntentUtil.startActivity(context, InStorageMoreActivity.class, bundle);
            }
        });
    }

    private void tenderByUserStatu() {
        // Status 1 sends the user to login, 2 to the bank-details step, 3 to 5 may apply, 9 only
        // shows a toast, and every other value gets the generic error toast. The application is
        // sent only when the loaded detail's statusType is 3, the same value for which
        // setTextByStatus shows the apply label.
        switch (mUseStatus) {
            case 1:
                IntentUtil.startActivity(this, PhoneCodeLoginActivity.class);
                break;
            case 2:
                ToastUtil.showToast(this, "完成认证流程方可报名哦");
                IntentUtil.startActivity(this, ApplyCommitBankMsgActivity.class);
                break;
            case 3:
            case 4:
            case 5:
                if (detailBean.getStatusType() == 3) {
                    //作报名操作
                    sendApply();
                } else {
                    ToastUtil.showToast(this, "该招募可能已完成");
                }
                break;
            case 9:
                ToastUtil.showToast(this, "您的认证未完成");
                break;
            default:
                ToastUtil.showToast(this, "抱歉,出错了,请退出重试");
                break;
        }
    }

    private void skipToLinkMan(String wkid) {
        // The progress dialog is closed at the end of the callback on every path, including a
        // JSONException, because the close call comes after the try block.
        DialogUtil.showProgressDialog(context, "获取用户数据中，请稍候...");
        GetUserInfosApi.getUserInfos(context, "PersonalInfo", new String[]{wkid}, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 or a null response counts as a network failure; otherwise the
                // body's errorcode must be "00" and the item list non-empty before the profile
                // screen opens.
                if (errorCode != -1 && response != null) {
                    try {
                        String errorcode = response.getString("errorcode");
                        if ("00".equals(errorcode)) {
                            AusersBean ausersbean = FastJsonUtil.parseObject(response.toString(), AusersBean.class);
                            if (null != ausersbean && null != ausersbean.getResponse() && null != ausersbean.getResponse().getItem() && ausersbean.getResponse().getItem().size() > 0) {
                                //组装htuser
                                Bundle bundle = new Bundle();
                                // Only the first returned user is used; it is converted with
                                // parseToFriendBean and passed under the "user" key.
                                bundle.putSerializable("user", ausersbean.getResponse().getItem().get(0).parseToFriendBean());
                                IntentUtil.startActivity(context, NeighborDetailActivity.class, bundle);
                            } else {
                                ToastUtil.showToast(context, response.getString("msg"));
                            }
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.fail_access));
                }
                DialogUtil.closeProgressDialog();
            }
        });
    }

    private void getInstorageList(){
        ConscribeApi.getInStorageList(context, 1,
                2, projectName, projectId, "", new IApiCallBack() {

                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        try {
                            if (errorCode != -1) {
                                BidBean responseBean = FastJsonUtil.parseObject(response.toString(), BidBean.class);
                                if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                                    // The section is shown only when items came back; with an
                                    // empty item list nothing changes and the adapter keeps its
                                    // previous rows. Example: a count of 5 with two items shows
                                    // the section and the more link and replaces the list with
                                    // those two entries; a count of 1 shows the section without
                                    // the link.
                                    if (responseBean.getResponse().getItem().size()>0){
                                        mInstorageCount = responseBean.getResponse().getCount();
                                        findViewById(R.id.ll_inStorage).setVisibility(View.VISIBLE);
                                        if (responseBean.getResponse().getCount()>=2){
                                            findViewById(R.id.tv_inStorage_more).setVisibility(View.VISIBLE);
                                        }
                                        instorageList.clear();
                                        instorageList.addAll(responseBean.getResponse().getItem());
                                    }
                                }else {
                                    // An unparsed or unsuccessful response hides both the section
                                    // and its more link.
                                    findViewById(R.id.ll_inStorage).setVisibility(View.GONE);
                                    findViewById(R.id.tv_inStorage_more).setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtil.showToast(context, getString(R.string.fail_access));
                            }
                            // Runs after both the success branch and the network-error branch, so
                            // the adapter is notified unless something threw.
                            mInstorageAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            // Exceptions, such as a null response with a code other than -1, are
                            // only logged and leave the section as it was.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initData() {
        // The loading layout covers the page until the detail callback sets Success, Empty,
        // No_Network or Error; the in-storage and share requests below are sent at the same time
        // and never change it.
        mLoading_layout.setStatus(LoadingLayout.Loading);
        ConscribeApi.conscribeDetail(context, projectId,
                BaseApplication.getIdCode(), new IApiCallBack() {

                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        try {
                            if (errorCode != -1) {
                                ConscribeDetailBean responseBean = FastJsonUtil.parseObject(response.toString(), ConscribeDetailBean.class);
                                if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                                    mLoading_layout.setStatus(LoadingLayout.Success);
                                    if (responseBean.getResponse().getDetail() != null) {
                                        // detailBean is replaced only when the response carries a
                                        // detail; a successful response without one shows the page
                                        // with the previous content and lists unchanged.
                                        detailBean = responseBean.getResponse().getDetail();
                                        // The contact list is refilled before refreshUI, because
                                        // refreshUI reads its first entry to decide whether to
                                        // show the contact bar and the button.
                                        mLinkManList.clear();
                                        mLinkManList.addAll(responseBean.getResponse().getLinkMan());
                                        refreshUI(detailBean);
                                        // Pictures are copied after refreshUI; the grids show them
                                        // only once the notify calls below run.
                                        setPics(TYPE_INTRODUCE, detailBean.getRecommendPicUrl());
                                        setPics(TYPE_CLAIM, detailBean.getDemandPicUrl());
                                    }
                                } else {
                                    //判断是否需要跳转去完善个人资料
                                    if (responseBean != null && "04".equals(responseBean.getErrorcode())) {
                                        // Error code "04" shows a prompt; confirming opens
                                        // ApplyFirstActivity, both choices close this screen, and
                                        // the return skips the adapter notifications and leaves
                                        // the loading state unchanged.
                                        PublicTipWindowUtil.showWindowToJoin(context, new TipViewCallBack() {
                                            @Override
                                            public void onGetResult(Boolean isConfirm) {
                                                if (isConfirm) {
                                                    IntentUtil.startActivity(context, ApplyFirstActivity.class);
                                                    finish();
                                                } else {
                                                    finish();
                                                }
                                            }
                                        });
                                        return;
                                    }
                                    // Any other unsuccessful or unparsed response shows the empty
                                    // state.
                                    mLoading_layout.setStatus(LoadingLayout.Empty);
                                }
                            } else {
                                mLoading_layout.setStatus(LoadingLayout.No_Network);
                            }

                            // Runs on every path except the "04" prompt and an exception, so the
                            // contact and picture grids match the lists after a reload.
                            mLinkManAdapter.notifyDataSetChanged();
                            mIntroduceAdapter.notifyDataSetChanged();
                            mClaimAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any runtime failure in parsing, refreshUI or setPics lands here, for
                            // example a null picture list passed to addAll; the page then shows
                            // the error state, and its reload listener calls initData again.
                            mLoading_layout.setErrorText("数据格式错误，解析失败 :(");
                            mLoading_layout.setStatus(LoadingLayout.Error);
                        }
                    }
                });

        // These two requests do not depend on the detail request, so their callbacks may arrive
        // before or after it.
        getInstorageList();
        getShareBean();
    }

    private void getShareBean(){
        // On any failure mShareBean keeps its previous value, which is null until the first
        // successful response.
        ConscribeApi.getShare(context, "zhaomu", projectId, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        ShareBean responseBean = FastJsonUtil.parseObject(response.toString(), ShareBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null){
                            mShareBean = responseBean.getResponse();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 距离当前时间
     */
    private String nearDate(Long dateStr){
        // The difference is truncated to whole days toward zero. Example: a deadline 2.5 days
        // ahead gives "2天", 0.9 days ahead gives "0天" and 1.5 days past gives "-1天".
        Date date1=new Date(dateStr);
        Date date2=new Date();
        long diff=date1.getTime()-date2.getTime();
        long days=diff/1000/60/60/24;
        return days+"天";
    }

    private void refreshUI(DetailBean bean) {
        if (bean != null) {
            // 地区
            String type_str = "";
            // Each province is prefixed with a space, so ["A", "B"] becomes " A B"; with no
            // provinces the string stays empty and the location view is hidden.
            if (bean.getProvinces() != null && bean.getProvinces().size() > 0) {
                for (int i = 0; i < bean.getProvinces().size(); i++) {
                    type_str += " " + bean.getProvinces().get(i);
                }
            }
            if (TextUtils.isEmpty(type_str)) {
                mTv_tender_location.setVisibility(View.GONE);
            } else {
                mTv_tender_location.setText(type_str);
            }
            //行业
            if (!TextUtils.isEmpty(bean.getServiceCategaryName())) {
                mTv_cp_industry.setText(bean.getServiceCategaryName());
            } else {
                // The industry label is hidden together with its value.
                mTv_cp_industry.setVisibility(View.GONE);
                findViewById(R.id.tv_cp_industry_str).setVisibility(View.GONE);
            }

            // 项目名称
            mTv_tender_project_name.setText(projectName);
            // 项目报价
            if (TextUtils.isEmpty(bean.getProjectAmount())) {
                mTv_tender_money.setVisibility(View.GONE);
            } else {
                mTv_tender_money.setText(bean.getProjectAmount());
            }

            // createTime and deadline are epoch milliseconds, printed as yyyy-MM-dd in the
            // device's default time zone and locale; the formatted date is also passed separately
            // as the part of the string that gets the grey color and size 13.
            Date date = new Date(bean.getCreateTime());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
           TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context,mTv_tender_date, String.format("发布时间：%s", formatter.format(date)),
                   formatter.format(date), Color.parseColor("#848484"),13);

            // 到期时间
            Date date1 = new Date(bean.getDeadline());
            TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context,mTv_tender_deadline, String.format("截止时间：%s", formatter.format(date1)), formatter.format(date1), Color.parseColor("#848484"),13);
            // The bottom countdown uses the same deadline through nearDate; its row is made
            // visible only for statusType 3 in setTextByStatus.
            mTv_bottom_deadline.setText(nearDate(bean.getDeadline()));

            mCompany_name_tv.setText(bean.getCompanyName());

            // 项目简介
            if (TextUtils.isEmpty(bean.getProjectRecommend())) {
                // An empty introduction hides its section, but the code below still sets the text
                // and registers the layout listener.
                findViewById(R.id.rl_introduction).setVisibility(View.GONE);
            }
            // setHeight on a TextView fixes both its minimum and maximum height, so these two
            // calls undo the folded height from a previous load and let the new text lay out at
            // full height.
            mPoject_introduce_et.setMinHeight(0);
            mPoject_introduce_et.setMaxHeight(Integer.MAX_VALUE);
            // Reset to expanded so the automatic triggerClick after layout always folds the text
            // and leaves the flag false.
            isOpen1 = true;
            mPoject_introduce_et.setText(bean.getProjectRecommend());
            mFl_scroll_introduce.setOnClickListener(this);
            // The listener runs once after the next layout. It stores the full height for later
            // expanding, removes itself so later layouts do not fold the text again, then folds
            // without animation. Example: a ten-line text measured at 400 px is saved as 400 and
            // set to the four-line height from getLineHeight.
            mPoject_introduce_et.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mMeasuredHeight1 = mPoject_introduce_et.getMeasuredHeight();
                            mPoject_introduce_et.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            triggerClick(mPoject_introduce_et, TYPE_INTRODUCE, false);
                        }
                    });

            // 项目需求
            if (TextUtils.isEmpty(bean.getProjectDemand())) {
                findViewById(R.id.rl_claim).setVisibility(View.GONE);
            }
            mPoject_claim_et.setMinHeight(0);
            mPoject_claim_et.setMaxHeight(Integer.MAX_VALUE);
            // Same reset, measure and fold sequence as the introduction, using the demand fields.
            isOpen2 = true;
            mPoject_claim_et.setText(bean.getProjectDemand());
            mFl_scroll_claim.setOnClickListener(this);
            mPoject_claim_et.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mMeasuredHeight2 = mPoject_claim_et.getMeasuredHeight();
                            mPoject_claim_et.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            triggerClick(mPoject_claim_et, TYPE_CLAIM, false);
                        }
                    });
            //联系方式的空判断
            if (mLinkManList!=null && mLinkManList.size()>0 && !TextUtils.isEmpty(mLinkManList.get(0).getName()) && !isMyCreate){
                // The contact bar and action button appear only when the first contact has a name
                // and the viewer is not the creator; ll_parent gets 180 px of bottom padding while
                // the bar shows, and branches in setTextByStatus set it back to 0 when they hide
                // the button.
                findViewById(R.id.ll_contact).setVisibility(View.VISIBLE);
                setTextByStatus(bean.getStatusType());
                setScroViewMargin(180);
            }

        }

    }

    private void setScroViewMargin(int bottom){
        // Only the bottom padding changes, and it is in pixels because setPadding takes pixels.
        findViewById(R.id.ll_parent).setPadding(0,0,0,bottom);
    }

    private void setTextByStatus(int status) {
        // The checks run in priority order: a nameless first contact hides the bar,
        // recruitStatusType 1 overrides the project status with the expired label, status 1 users
        // see the login label, and only after that does statusType pick the label.
        mBtn_tender.setVisibility(View.VISIBLE);
        //获取联系方式有可能会没数据
        if (TextUtils.isEmpty(mLinkManList.get(0).getName())){
            mBtn_tender.setVisibility(View.GONE);
            findViewById(R.id.ll_contact).setVisibility(View.GONE);
            setScroViewMargin(0);
        }else if (detailBean.getRecruitStatusType() == 1){
            mBtn_tender.setText("已过期");
            mBtn_tender.setEnabled(false);
        }else if (mUseStatus == 1){
            mBtn_tender.setText("去登录");
        }else {
            // Statuses 6, 7 and 8 hide the button, but the switch below still runs, so statusType
            // 1 still sets the watermark and 3 still shows the bottom deadline row.
            if (mUseStatus == 6 || mUseStatus == 7 || mUseStatus == 8){
                mBtn_tender.setVisibility(View.GONE);
                setScroViewMargin(0);
                findViewById(R.id.ll_parent).setPadding(0,0,0,0);
            }
            switch (status) {
                // Examples: statusType 0 gives a disabled applied label, 2 a disabled expired
                // label, and 3 the apply label that tenderByUserStatu acts on; 1 hides the button
                // and shows the watermark image.
                case 0:
                    mBtn_tender.setText("已报名");
                    mBtn_tender.setEnabled(false);
                    break;
                case 1:
                    mIv_watermark.setImageResource(R.drawable.watermark_conscribe);
                    mBtn_tender.setVisibility(View.GONE);
                    setScroViewMargin(0);
                    break;
                case 2:
                    mBtn_tender.setText("已过期");
                    mBtn_tender.setEnabled(false);
                    break;
                case 3:
                    findViewById(R.id.ll_bottom_deadline).setVisibility(View.VISIBLE);
                    mBtn_tender.setText("立即报名");
                    break;
                default:
                    mBtn_tender.setVisibility(View.GONE);
                    setScroViewMargin(0);
                    break;
            }
        }

    }

    private void setPics(int type, List<String> picUrls) {
        // The target list is replaced rather than appended to, so reloads do not duplicate
        // pictures; any other type value leaves both lists untouched.
        if (type == TYPE_INTRODUCE) {
            mIntroduceImgList.clear();
            mIntroduceImgList.addAll(picUrls);
        } else if (type == TYPE_CLAIM) {
            mClaimImgList.clear();
            mClaimImgList.addAll(picUrls);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_cp:
                Bundle bundle = new Bundle();
                // Uses the companyName from the intent, not the company name in the loaded detail.
                bundle.putString("companyName", companyName);
                IntentUtil.startActivity(this, DevelopCompanyMsgActivity.class, bundle);
                break;
            case R.id.fl_scroll_introduce:
                // Passing true animates the fold change, unlike the silent fold done after layout
                // in refreshUI.
                triggerClick(mPoject_introduce_et, TYPE_INTRODUCE, true);
                break;
            case R.id.fl_scroll_claim:
                triggerClick(mPoject_claim_et, TYPE_CLAIM, true);
                break;
            default:
                break;
        }
    }

    /**
     * 作报名操作
     */
    private void sendApply() {
        DialogUtil.showProgressDialog(context,"报名中");
        // detailBean must already be loaded, because its wkId is sent with the request; the button
        // that leads here gets its apply state only from refreshUI.
        ConscribeApi.sendApply(this, detailBean.getWkId(), BaseApplication.getIdCode(),
                projectId, new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        try {
                            if (errorCode != -1) {
                                // Any response with a code other than -1 shows its msg, whether or
                                // not the application succeeded, and reloads the page so the
                                // button reflects the new statusType.
                                ToastUtil.showToast(context, response.getString("msg"));
                                initData();
                            } else {
                                ToastUtil.showToast(context, "报名失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DialogUtil.closeProgressDialog();
                    }
                });
    }


    private void triggerClick(TextView textView, int type, boolean isAnimation) {
        // Loads the chosen section's fold flag, full height, text and toggle views into locals, so
        // the rest of the method serves both sections.
        boolean isOpen = false;
        String totalStr = null;
        int measure = 0;
        View ivParent = null;
        TextView tv_open = null;

        switch (type) {
            case TYPE_INTRODUCE:
                isOpen = isOpen1;
                measure = mMeasuredHeight1;
                totalStr = detailBean.getProjectRecommend();
                NoScrollGridView gv = mGv_introduce;
                tv_open = mTv_introduce_open;
                ivParent = mFl_scroll_introduce;
                break;
            case TYPE_CLAIM:
                isOpen = isOpen2;
                measure = mMeasuredHeight2;
                totalStr = detailBean.getProjectDemand();
                gv = mGv_claim;
                tv_open = mTv_claim_open;
                ivParent = mFl_scroll_claim;

                break;
        }

        // 测量简介或需求单独所占的长度
        if (textView.getLineCount() < textLines) {
            //行数小于4，隐藏展开按钮
            ivParent.setVisibility(View.GONE);
        } else {
            // Texts with fewer than four lines hide the toggle and keep the flag unchanged. With
            // isOpen true the height goes from the stored full height down to the four-line
            // height; otherwise it goes back up. Without animation the new height is set at once.
            if (isOpen) {
                tv_open.setText("展开");
                int lineHeight = getLineHeight(textLines, totalStr);
                if (isAnimation) {
                    doAnimation(measure, lineHeight, isOpen, type);
                } else {
                    textView.setHeight(lineHeight);
                }
            } else {
                tv_open.setText("收起");
                int lineHeight = getLineHeight(textLines, detailBean.getProjectRecommend());
                if (isAnimation) {
                    doAnimation(lineHeight, measure, isOpen, type);
                } else {
                    textView.setHeight(measure);
                }
            }

            // The flag flips only after a fold change, so it always matches the height just set or
            // animated to.
            switch (type) {
                case TYPE_INTRODUCE:
                    isOpen1 = !isOpen1;
                    break;
                case TYPE_CLAIM:
                    isOpen2 = !isOpen2;
                    break;
            }
        }

    }

    private void doAnimation(int from, int to, boolean isOpen, int type) {
        // Picks the text view and arrow icon of the chosen section.
        TextView textView = null;
        ImageView imageView = null;
        switch (type) {
            case TYPE_INTRODUCE:
                textView = mPoject_introduce_et;
                imageView = mIv_scroll_introduce;
                break;
            case TYPE_CLAIM:
                textView = mPoject_claim_et;
                imageView = mIv_scroll_claim;
                break;
        }
        // ObjectAnimator drives the TextView's setHeight through the "height" property, so each
        // frame fixes the minimum and maximum height to the interpolated value.
        ObjectAnimator animator = ObjectAnimator.ofInt(textView, "height", from, to);
        animator.start();
        // Collapsing turns the arrow from 180 to 0 degrees and expanding turns it from 0 to 180,
        // so the arrow angle follows the fold state.
        if (isOpen) {
            ObjectAnimator.ofFloat(imageView, "rotation", 180, 0).start();
        } else {
            ObjectAnimator.ofFloat(imageView, "rotation", 0, 180).start();
        }
    }

    /**
     * 获取指定行数的高度
     */
    private int getLineHeight(int line, String totalStr) {
        // Measures an unattached TextView with exactly the given number of lines, 14sp text and
        // fixed pixel padding. setLines fixes the height to that line count, so the result depends
        // on the font and padding, not on how long the text is. measure(0, 0) passes UNSPECIFIED
        // specs, so nothing limits the size.
        TextView textView = new TextView(this);
        textView.setText(totalStr);
        textView.setLines(line);
        textView.setPadding(32, 20, 20, 0);
        textView.setTextSize(14.0f);
        textView.measure(0, 0);
        return textView.getMeasuredHeight();
    }

    private void getBroacast() {
        // Only broadcasts with this action reach the receiver; the isSuccess extra defaults to
        // false when absent.
        IntentFilter cmdFilter = new IntentFilter("wechat_share_success");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                boolean isSuccess = intent.getBooleanExtra("isSuccess",false);
                // A share is reported only when it succeeded, the detail has loaded and the
                // project's wkId equals the signed-in user's wkId; the report carries the first
                // provider's isProvider value and the stored shareType.
                if (isSuccess && detailBean != null && BaseApplication.getAuser() != null
                        && detailBean.getWkId().equals(BaseApplication.getAuser().getWkId())){
                    int isProvider = BaseApplication.getAuser().getProviderList().get(0).getIsProvider();
                    ConscribeApi.shareBack(context,isProvider,shareType,2,
                            BaseApplication.getAuser().getWkId(),projectId,new IApiCallBack(){

                                @Override
                                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                    if (errorCode != -1){
                                        try {
                                            String errorcode = response.getString("errorcode");
                                            // Only a non-"00" errorcode shows a toast; a
                                            // successful report is silent.
                                            if (!"00".equals(errorcode)){
                                                ToastUtil.showToast(context,"分享记录提交失败");
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }else {
                                        ToastUtil.showToast(context,getString(R.string.fail_access));
                                    }
                                }
                            });
                }
            }
        };
        //注册广播接收者
        registerReceiver(receiver, cmdFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because receiver is set only once getBroacast has run.
        if (receiver != null){
            unregisterReceiver(receiver);
        }
    }
}
