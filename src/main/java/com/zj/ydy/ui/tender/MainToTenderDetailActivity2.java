/*
 * Shows one tender project fetched by id and lets the user bid, pay to unlock the project leader's
 * contact, open company or contact pages, and share the project. onCreate reads the extras, binds
 * views and adapters, then initData sends the detail request, the winner-list request and the
 * share-content request. The detail callback stores detailBean, and refreshUI fills the page, sets
 * up the collapsible text blocks and the bottom action bar through setTextByStatus. Callbacks
 * write fields such as detailBean, mUseStatus, isBid, mShareBean and the open flags, and click
 * handlers read them, so handlers that dereference detailBean rely on the detail request having
 * already succeeded. A runtime broadcast receiver reports successful shares back to the server and
 * is unregistered in onDestroy.
 */
package com.zj.ydy.ui.tender;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.base.android.utils.other.SharePreferencUtils;
import com.weavey.loading.lib.LoadingLayout;
import com.zj.hlj.bean.alipay.ALiPayResponseBean;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.enterprise.ProviderList;
import com.zj.hlj.bean.userinfos.AusersBean;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.ui.login.PhoneCodeLoginActivity;
import com.zj.hlj.util.DateUtils;
import com.zj.hlj.util.ImageUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.PublicTipWindowUtil;
import com.zj.hlj.util.ShareUtils;
import com.zj.hlj.util.TextSpanUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.alipay.ALiPayHttpApi;
import com.zj.hlj.util.alipay.AlipayUtil;
import com.zj.hlj.view.NoScrollGridView;
import com.zj.hlj.view.NoScrollListView;
import com.zj.hlj.view.ShareCallBack;
import com.zj.hlj.view.TipViewCallBack;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.ApplyCommitBankMsgActivity;
import com.zj.ydy.ui.apply.ApplyFirstActivity;
import com.zj.ydy.ui.conscribe.bean.share.ShareBean;
import com.zj.ydy.ui.conscribe.bean.share.ShareResponseBean;
import com.zj.ydy.ui.conscribe.http.ConscribeApi;
import com.zj.ydy.ui.tender.adapter.BidAadapter;
import com.zj.ydy.ui.tender.adapter.LinkManAdapter;
import com.zj.ydy.ui.tender.adapter.ProjectImageAdapter;
import com.zj.ydy.ui.tender.bean.LinkMan;
import com.zj.ydy.ui.tender.bean.TenderListBean;
import com.zj.ydy.ui.tender.bean.TenderListResponseBean;
import com.zj.ydy.ui.tender.bean.manager.bid.BidBean;
import com.zj.ydy.ui.tender.bean.manager.bid.BidItemBean;
import com.zj.ydy.ui.tender.bean.share.ShareTenderBean;
import com.zj.ydy.ui.tender.bean.share.ShareTenderItemBean;
import com.zj.ydy.ui.tender.http.TenderApi;
import com.zj.ydy.view.MaxHeightScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back button, the company row, the two expand rows and the contact-unlock
 * label through onClick. The bid button, share icon, list items and "more" link each get their own
 * anonymous listener in initListener.
 */
public class MainToTenderDetailActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * These values match the literal type values 0 and 1 that triggerClick, doAnimation and
     * setPics take.
     */
    private static final int TYPE_CLAIM = 1;
    private static final int TYPE_INTRODUCE = 0;
    private String projectName;
    private String companyName;
    private NoScrollListView mGv_contact;
    private TextView mTv_bottom_deadline;
    private ProgressDialog progressDialog;
    /**
     * Read from the "id" extra and stays 0 if that extra is absent. It is sent with every request
     * on this page and is part of KEY_PROJECT.
     */
    private int projectId;
    /**
     * First item of the detail response. It stays null until a detail request succeeds with at
     * least one item, and a later reload replaces it.
     */
    private TenderListBean detailBean;
    private TextView projectManagerNameTv, projectManagerContactTv, mCompany_name_tv;
    private TextView mTv_claim_open, mTv_introduce_open, mTv_tender_project_name, mTv_tender_location, mTv_tender_money;
    private TextView mTv_tender_date, mPoject_introduce_et, mPoject_claim_et, mTv_cp_industry;
    private NoScrollListView mLv_zhongbiao;
    private TextView mTv_zhongbiao_more;
    private LinearLayout mFl_scroll_introduce, mFl_scroll_claim;
    private ImageView mIv_scroll_introduce, mIv_scroll_claim, mIv_share, mIv_watermark;
    private RelativeLayout mRl_cp;
    private Button mBtn_tender;
    private LoadingLayout mLoading_layout;
    private NoScrollGridView mGv_introduce, mGv_claim;
    /**
     * Read and flipped by triggerClick. Both start true, so the first non-animated call after
     * layout collapses long text and sets the flag to false.
     */
    private boolean isOpen1 = true, isOpen2 = true;
    private String title = "";
    private List<LinkMan> mLinkManList = new ArrayList<>();
    private List<String> mIntroduceImgList = new ArrayList<>();
    private List<String> mClaimImgList = new ArrayList<>();
    private List<BidItemBean> mZhongbiaoList = new ArrayList<>();
    private LinkManAdapter mLinkManAdapter;
    private ProjectImageAdapter mIntroduceAdapter, mClaimAdapter;
    private BidAadapter mZhongbiaoAdapter;
    /**
     * Line threshold for the description blocks. Text with fewer lines hides its toggle row, and
     * getLineHeight uses the same count to size the collapsed state.
     */
    private int textLines = 30;
    /**
     * Decided once in initView, before the first initData, so the winner list is never requested
     * for the user's own tender.
     */
    private boolean isMyTender = false;
    /**
     * Cached copy of the application's user status. onResume compares it with the current value to
     * decide whether to reload.
     */
    private int mUseStatus;
    private BroadcastReceiver receiver = null;
    /**
     * Keeps its last value across shares and is sent unchanged in the share report built by the
     * broadcast receiver.
     */
    private int shareType = -1;//分享类型-1-未分享,0 微信，1 朋友圈
    /**
     * Captured once in onCreate in pixels and used only to pad the bottom area and close button of
     * the winning-share dialog.
     */
    private int mScrrenWidth, mScrrenHeight;
    private AlertDialog dialog;
    private View mRootview;//父布局
    private ShareResponseBean mShareBean;//分享的bean
    /**
     * Set true when the bid status type is 4. It switches the share icon from plain link sharing
     * to the winning-share dialog.
     */
    private boolean isBid;
    /**
     * Preference key formed as "tender" + wkId + projectId, for example wkId "abc" and project 12
     * give "tenderabc12". It stays null when no user is logged in.
     */
    private String KEY_PROJECT;

    /**
     * The call order matters: getBundle must run before initView, which reads title and
     * companyName; initView must run before initListener and initData, which use the views and
     * adapters it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android a window feature must be requested before setContentView, otherwise the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.index_tender_detail_layout);
        changeStatusBarColor();
        mUseStatus = BaseApplication.getUseStatus();
        WindowManager wm = getWindowManager();
        // Uses the default display size in pixels, which includes no insets adjustment.
        mScrrenWidth = wm.getDefaultDisplay().getWidth();
        mScrrenHeight = wm.getDefaultDisplay().getHeight();
        getBundle();
        initView();
        initListener();
        initData();
        // The receiver is registered last, after the views exist, and stays registered until
        // onDestroy.
        getBroacast();
    }

    /**
     * The page reloads only when the user status changed while the page was hidden, for example
     * after logging in from the login page this screen opened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mUseStatus != BaseApplication.getUseStatus()) {
            mUseStatus = BaseApplication.getUseStatus();
            initData();
        }
    }

    /**
     * Each key is read only when present, so missing extras leave projectName and companyName
     * null, title empty and projectId 0.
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
            if (bundle.containsKey("companyName")) {
                companyName = bundle.getString("companyName", "");
            }
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
        }

        // Runs after projectId is read, so the key includes the project id. Without a logged-in
        // user the key is never built.
        if (BaseApplication.getAuser() != null)
            KEY_PROJECT = "tender" + BaseApplication.getAuser().getWkId() + projectId;
    }

    /**
     * Each adapter wraps the same list instance that later callbacks clear and refill in place, so
     * calling notifyDataSetChanged is enough to refresh them.
     */
    private void initView() {
        progressDialog = new ProgressDialog(this);
        mRootview = findViewById(R.id.rootview);
        mLinkManAdapter = new LinkManAdapter(mLinkManList, this);
        mIntroduceAdapter = new ProjectImageAdapter(mIntroduceImgList, this);
        mClaimAdapter = new ProjectImageAdapter(mClaimImgList, this);
        mZhongbiaoAdapter = new BidAadapter(this, mZhongbiaoList);

        projectManagerNameTv = (TextView) findViewById(R.id.project_manager_name_tv);
        projectManagerContactTv = (TextView) findViewById(R.id.project_manager_contact_tv);
        mTv_introduce_open = (TextView) findViewById(R.id.tv_introduce_open);
        mTv_claim_open = (TextView) findViewById(R.id.tv_claim_open);
        mIv_share = (ImageView) findViewById(R.id.iv_share);
        mTv_bottom_deadline = (TextView) findViewById(R.id.tv_bottom_deadline);
        mIv_watermark = (ImageView) findViewById(R.id.iv_watermark);
        mRl_cp = (RelativeLayout) findViewById(R.id.rl_cp);
        mCompany_name_tv = (TextView) findViewById(R.id.tv_cp_name);
        mTv_cp_industry = (TextView) findViewById(R.id.tv_cp_industry);
        mTv_zhongbiao_more = (TextView) findViewById(R.id.tv_zhongbiao_more);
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

        // A non-empty title marks a read-only detail view, which hides sharing and sets a fixed
        // heading. setTextByStatus compares title with that same heading text.
        if (!TextUtils.isEmpty(title)) {
            mIv_share.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.title_tv)).setText("项目详情");
        }

        mLv_zhongbiao = (NoScrollListView) findViewById(R.id.lv_zhongbiao);
        mLv_zhongbiao.setAdapter(mZhongbiaoAdapter);

        // The header and the picture labels are hidden whatever data later arrives.
        findViewById(R.id.tender_detail_head_ll).setVisibility(View.GONE);
        findViewById(R.id.introduce_has_pic_tv).setVisibility(View.GONE);
        findViewById(R.id.introduce_pic_tv).setVisibility(View.GONE);
        findViewById(R.id.claim_pic_tv).setVisibility(View.GONE);
        findViewById(R.id.has_claim_pic_tv).setVisibility(View.GONE);

        //如果是自己发布的标
        if(BaseApplication.getAuser() != null && BaseApplication.getAuser().getProviderList() != null && BaseApplication.getAuser().getProviderList().size() > 0 &&
                ((ProviderList) BaseApplication.getAuser().getProviderList().get(0)).getCompany().equals(companyName)){
            // Only the first provider entry is compared, and companyName comes from the extras
            // rather than the loaded detail.
            isMyTender = true;
            findViewById(R.id.ll_compane_msg).setVisibility(View.GONE);
            findViewById(R.id.ll_zhongbiao).setVisibility(View.GONE);
            findViewById(R.id.ll_contact).setVisibility(View.GONE);
        }
    }

    /*
     * type ：1表示处理姓名，2表示处理联系方式
     * */
    private String handleStrByType(String str, int type) {
        // Empty or null input returns "" for any type, and any type other than 1 or 2 also returns
        // "".
        String s = "";
        if (TextUtils.isEmpty(str)) {
            return s;
        }
        if (type == 1) {//姓名处理
            if (str.length() > 1) {
                // Keeps only the first character, so "abc" becomes "a***". A single character
                // becomes "***" with nothing kept.
                s = str.substring(0, 1) + "***";
            } else {
                s = "***";
            }
        } else if (type == 2) {//联系方式处理
            if (str.length() > 4) {
                // More than four characters keep two leading and three trailing characters, so
                // "12345678" becomes "12****678".
                String startStr = str.substring(0, 2);
                String endStr = str.substring(str.length() - 3, str.length());
                s = startStr + "****" + endStr;
            } else if (str.length() > 1) {
                String startStr = str.substring(0, 1);
                String endStr = str.substring(str.length() - 1, str.length());
                s = startStr + "****" + endStr;
            } else {
                s = "******";
            }
        }
        return s;
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.get_contact_tv).setOnClickListener(this);
        // Bidding goes through tenderByUserStatu, which routes by the cached user status before
        // any request is sent.
        mBtn_tender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 立即投标
                tenderByUserStatu();
            }
        });
        mRl_cp.setOnClickListener(this);
        mIv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBid) {//是否是中标的标
                    getTenderShareData();
                } else {
                    //分享
                    if (mShareBean != null) {
                        // Uses the content cached by getShareBean. The callback only records which
                        // target was chosen, for the later share report in the broadcast receiver.
                        ShareUtils.getShareInstance().postShare(context, mShareBean.getTitle(), mShareBean.getMemo(),
                                mShareBean.getPic_url(), mShareBean.getLink(), false, new ShareCallBack() {
                                    @Override
                                    public void onGetResult(int type) {
                                        shareType = type;
                                    }
                                });
                    } else {
                        // Shown when the share-content request has not returned yet or did not
                        // produce a usable response.
                        ToastUtil.showToast(context, "获取分享内容失败");
                    }
                }
            }
        });

        //联系人点击跳转到我的联系人页面
        mGv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception from reading the clicked item or its wkId leads to the same
                // failure toast, and no request is sent.
                try {
                    skipToLinkMan(mLinkManAdapter.getItem(position).getWkId());
                } catch (Exception e) {
                    ToastUtil.showToast(context, "获取用户信息失败");
                }
            }
        });
        //查看中标列表
        mLv_zhongbiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The winner's company name from the clicked row is the only data passed to the
                // company page.
                bundle.putString("companyName", mZhongbiaoAdapter.getItem(position).getCompanyName());
                IntentUtil.startActivity(MainToTenderDetailActivity2.this, CompanyMsgActivity.class, bundle);
            }
        });
        // more按钮
        mTv_zhongbiao_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The "more" page receives a row count of 10, the project id, a label and the
                // ifBid flag set to 1.
                bundle.putInt("rows", 10);
                bundle.putInt("projectId", projectId);
                bundle.putString("text", "中标");
                bundle.putInt("ifBid", 1);
                IntentUtil.startActivity(context, BidCompanyMoreActivity.class, bundle);
            }
        });
    }

    //获取分享的数据
    private void getShareBean() {
        // The result is stored silently in mShareBean. Errors and unparsable responses leave the
        // previous value in place, which is null on the first load. The request repeats on every
        // initData.
        ConscribeApi.getShare(context, "zhaobiao", projectId, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        ShareBean responseBean = FastJsonUtil.parseObject(response.toString(), ShareBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                            mShareBean = responseBean.getResponse();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void tenderByUserStatu() {
        // Statuses 1 and 2 redirect to login or verification, statuses 3 to 5 may bid, 9 shows a
        // message, and any other value, including 6 to 8, reaches the default toast.
        switch (mUseStatus) {
            case 1://未登录
                //跳转到登录页
                IntentUtil.startActivity(this, PhoneCodeLoginActivity.class);
                break;
            case 2://未基本认证
                ToastUtil.showToast(this, "完成认证流程方可投标哦");
                //跳转到认证流程
                IntentUtil.startActivity(this, ApplyCommitBankMsgActivity.class);
                break;
            case 3:
            case 4:
            case 5://显示投标
                // Dereferences detailBean from the detail callback. Only status type 3 sends a
                // bid, and setTextByStatus treats type 1 as expired.
                if (detailBean.getStatusType() == 3) {
                    //直接去投标
                    sendTender();
                } else {
                    ToastUtil.showToast(this, "该招标可能已完成");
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

    //联系人跳转
    private void skipToLinkMan(String wkid) {
        // The progress dialog opened here is closed at the end of the callback, both on success
        // and after a JSONException.
        DialogUtil.showProgressDialog(context, "获取用户数据中，请稍候...");
        GetUserInfosApi.getUserInfos(context, "PersonalInfo", new String[]{wkid}, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 or a null response counts as a network failure and shows the
                // generic message.
                if (errorCode != -1 && response != null) {
                    try {
                        String errorcode = response.getString("errorcode");
                        // "00" is the success code. Any other code shows the server's msg field.
                        if ("00".equals(errorcode)) {
                            AusersBean ausersbean = FastJsonUtil.parseObject(response.toString(), AusersBean.class);
                            if (ausersbean != null && ausersbean.getResponse() != null && ausersbean.getResponse().getItem() != null && ausersbean.getResponse().getItem().size() > 0) {
                                Bundle bundle = new Bundle();
                                // Only the first returned user is used. It is converted through
                                // parseToFriendBean and passed as the serializable "user" extra.
                                bundle.putSerializable("user", ((HXFriend) ausersbean.getResponse().getItem().get(0)).parseToFriendBean());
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

    private void initData() {
        // Three requests start here without waiting for one another, so their callbacks can arrive
        // in any order.
        mLoading_layout.setStatus(LoadingLayout.Loading);
        TenderApi.tenderDetail(context, "shouye", projectId, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    if (errorCode != -1) {
                        TenderListResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), TenderListResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            mLoading_layout.setStatus(LoadingLayout.Success);
                            // A successful response with a null or empty item list leaves the
                            // layout in Success with no fields filled.
                            if (responseBean.getResponse().getItem() != null) {
                                if (responseBean.getResponse().getItem().size() > 0) {
                                    detailBean = responseBean.getResponse().getItem().get(0);
                                    mLinkManList.clear();
                                    // The contact list is filled before refreshUI because
                                    // refreshUI checks mLinkManList to decide whether to show the
                                    // bottom contact bar.
                                    mLinkManList.addAll(detailBean.getLinkMan());
                                    refreshUI(detailBean);
                                    // Both picture lists are replaced in place. The adapters are
                                    // notified after the branches below.
                                    setPics(0, detailBean.getRecommendPicUrl());
                                    setPics(1, detailBean.getDemandPicUrl());
                                }
                            }
                        } else if (responseBean != null && "04".equals(responseBean.getErrorcode())) {//未加入
                            // The join prompt finishes this page whichever answer is chosen. The
                            // early return skips the adapter notifications.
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
                        } else {
                            // A parse failure or any other error code shows the Error state. The
                            // reload listener set in initView then calls initData again.
                            mLoading_layout.setStatus(LoadingLayout.Error);
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                        mLoading_layout.setStatus(LoadingLayout.Error);
                    }
                    // Runs after every outcome except the join prompt, including network failure,
                    // so the adapters always reflect the current lists.
                    mLinkManAdapter.notifyDataSetChanged();
                    mIntroduceAdapter.notifyDataSetChanged();
                    mClaimAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any exception, for example a null response with a non -1 code, is only
                    // printed. The loading layout keeps whatever status it had reached.
                    e.printStackTrace();
                }
            }
        });
        //如果不是自己发布的标，才显示中标列表
        if (!isMyTender){
            getBidList();
        }
        getShareBean();
    }

    //查看中标列表
    private void getBidList() {
        TenderApi.bidList(context, 1, 2, projectId, "", 1, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    if (errorCode != -1) {
                        BidBean responseBean = FastJsonUtil.parseObject(response.toString(), BidBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                            // Only the first item's ifBid value is checked. When it is 1, the
                            // whole returned list is shown.
                            if (responseBean.getResponse().getItem().size() > 0 && responseBean.getResponse().getItem().get(0).getIfBid() == 1) {
                                mZhongbiaoList.clear();
                                mZhongbiaoList.addAll(responseBean.getResponse().getItem());
                            } else {//没有中标列表
                                // The winner section is hidden when the list is empty or the first
                                // item is not a winner.
                                findViewById(R.id.ll_zhongbiao).setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                    mZhongbiaoAdapter.notifyDataSetChanged();
                    // The "more" link appears only when at least two winners are listed, so a
                    // single winner hides it.
                    if (mZhongbiaoList.size() >= 2) {
                        mTv_zhongbiao_more.setVisibility(View.VISIBLE);
                    } else {
                        mTv_zhongbiao_more.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //中标分享
    private void getTenderShareData() {
        // Called by the share icon when isBid is set, and automatically from setTextByStatus the
        // first time a winning project opens under KEY_PROJECT.
        TenderApi.shareTender(context, projectId, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        ShareTenderBean responseBean = FastJsonUtil.parseObject(response.toString(), ShareTenderBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // Only the first share item fills the dialog. A null response body
                            // throws inside the try and is only printed.
                            if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                                showWindow(responseBean.getResponse().getItem().get(0));
                            }
                        } else {
                            ToastUtil.showToast(context, "获取分享数据失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, "网络异常，请检查您的网络！");
                }
            }
        });
    }

    /**
     * Counts whole days from now to the deadline, truncated toward zero by long division. A
     * deadline 36 hours away gives 129600000 / 86400000 = 1, so "1天". A deadline 12 hours past
     * gives 0, and older deadlines give negative counts.
     */
    private String nearDate(Long dateStr) {
        Date date = new Date(dateStr);
        Date now = new Date();
        long day = date.getTime() - now.getTime();
        long setTime = day / (24 * 60 * 60 * 1000);
        StringBuilder sb = new StringBuilder();
        sb.append(setTime).append("天");
        return sb.toString();
    }

    /**
     * Called after each successful detail load and again after a successful payment. Each call
     * adds new layout listeners, which run triggerClick once more.
     */
    private void refreshUI(TenderListBean bean) {
        if (bean != null) {
            if (bean.getProvinces() != null && bean.getProvinces().size() > 0) {
                String str = "";
                // Each province is prefixed with a space, so ["A", "B"] becomes " A B".
                for (int i = 0; i < bean.getProvinces().size(); i++) {
                    str += " " + bean.getProvinces().get(i);
                }
                mTv_tender_location.setText(str);
            }
            if (!TextUtils.isEmpty(bean.getServiceCategaryName())) {
                mTv_cp_industry.setText(bean.getServiceCategaryName());
            } else {
                mTv_cp_industry.setVisibility(View.GONE);
                findViewById(R.id.tv_cp_industry_str).setVisibility(View.GONE);
            }
            // The project name comes from the launch extras, not from the loaded bean.
            mTv_tender_project_name.setText(projectName);
            if (!TextUtils.isEmpty(bean.getProjectAmount())) {
                mTv_tender_money.setText(" " + bean.getProjectAmount());
            } else {
                mTv_tender_money.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getCheckAmount())) {//判断项目经理是否需要付费
                //判断该项目是否是自己的项目，或者是否已支付费用
                if (BaseApplication.getIdCode().equals(bean.getIdcode()) || bean.getIsCapa() == 1) {//自己的项目或已支付，直接显示
                    projectManagerNameTv.setText(TextUtils.isEmpty(bean.getProjectLeader()) ? "" : bean.getProjectLeader());
                    projectManagerContactTv.setText(TextUtils.isEmpty(bean.getLeaderContact()) ? "" : bean.getLeaderContact());
                    findViewById(R.id.get_contact_tv).setVisibility(View.GONE);
                } else {//其他项目
                    //如果收费，手机号加密
                    try {
                        // The amount is parsed as a float. "0" or "0.00" shows the details in
                        // plain text, "12.5" masks them, and an unparsable string throws
                        // NumberFormatException, which the catch handles by showing them in plain
                        // text.
                        if (Float.valueOf(bean.getCheckAmount()) > 0) {
                            // Only this masked branch leaves the unlock label visible. Every
                            // plain-text branch hides it, so paying is offered only for masked
                            // details.
                            projectManagerNameTv.setText(handleStrByType(bean.getProjectLeader(), 1));
                            projectManagerContactTv.setText(handleStrByType(bean.getLeaderContact(), 2));
                        } else {//如果不收费，直接显示
                            projectManagerNameTv.setText(TextUtils.isEmpty(bean.getProjectLeader()) ? "" : bean.getProjectLeader());
                            projectManagerContactTv.setText(TextUtils.isEmpty(bean.getLeaderContact()) ? "" : bean.getLeaderContact());
                            findViewById(R.id.get_contact_tv).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        projectManagerNameTv.setText(TextUtils.isEmpty(bean.getProjectLeader()) ? "" : bean.getProjectLeader());
                        projectManagerContactTv.setText(TextUtils.isEmpty(bean.getLeaderContact()) ? "" : bean.getLeaderContact());
                        findViewById(R.id.get_contact_tv).setVisibility(View.GONE);
                    }
                }
            } else {//不需要收费
                projectManagerNameTv.setText(TextUtils.isEmpty(bean.getProjectLeader()) ? "" : bean.getProjectLeader());
                projectManagerContactTv.setText(TextUtils.isEmpty(bean.getLeaderContact()) ? "" : bean.getLeaderContact());
                findViewById(R.id.get_contact_tv).setVisibility(View.GONE);
            }
            // The deadline is epoch milliseconds, formatted as year-month-day with the device's
            // default locale.
            Date date = new Date(bean.getDeadline());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            mTv_tender_date.setText(String.format("截止时间：%s", sdf.format(date)));
            mTv_bottom_deadline.setText(nearDate(bean.getDeadline()));
            mCompany_name_tv.setText(bean.getCompanyName());
            // An empty description hides its section, but the text is still set below.
            if (TextUtils.isEmpty(bean.getProjectRecommend())) {
                findViewById(R.id.rl_introduction).setVisibility(View.GONE);
            }
            mPoject_introduce_et.setText(bean.getProjectRecommend());
            mFl_scroll_introduce.setOnClickListener(this);
            // The full height can only be measured after layout. The listener removes itself on
            // its first call, stores the expanded height, then runs a non-animated triggerClick
            // that collapses long text while isOpen1 is true.
            mPoject_introduce_et.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mMeasuredHeight1 = mPoject_introduce_et.getMeasuredHeight();
                    mPoject_introduce_et.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    triggerClick(mPoject_introduce_et, 0, false);
                }
            });
            if (TextUtils.isEmpty(bean.getProjectDemand())) {
                findViewById(R.id.rl_claim).setVisibility(View.GONE);
            }
            mPoject_claim_et.setText(bean.getProjectDemand());
            mFl_scroll_claim.setOnClickListener(this);
            mPoject_claim_et.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Same sequence as the introduction block, using mMeasuredHeight2 and the
                    // isOpen2 flag.
                    mMeasuredHeight2 = mPoject_claim_et.getMeasuredHeight();
                    mPoject_claim_et.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    triggerClick(mPoject_claim_et, 1, false);
                }

            });

            // The contact bar appears only when the first contact has a name and the tender is not
            // the user's own. The 180 pixel bottom padding keeps content clear of the bar.
            if (mLinkManList != null && mLinkManList.size() > 0 && !TextUtils.isEmpty(mLinkManList.get(0).getName()) && !isMyTender) {
                findViewById(R.id.ll_contact).setVisibility(View.VISIBLE);
                setTextByStatus(bean.getBidStatusType());
                setScroViewMargin(180);
            }
        }
    }

    private void setScroViewMargin(int bottom) {
        // Applies the value as bottom padding on ll_parent. Callers pass 0 whenever the bottom bar
        // is hidden.
        findViewById(R.id.ll_parent).setPadding(0, 0, 0, bottom);
    }

    private void setTextByStatus(int status) {
        // Matches the heading set in initView for a non-empty title, so read-only views never show
        // the bottom bar.
        if ("项目详情".equals(title)) {//项目详情，
            findViewById(R.id.ll_contact).setVisibility(View.GONE);
        } else {
            mBtn_tender.setVisibility(View.VISIBLE);
            if (detailBean != null) {
                if (detailBean.getStatusType() == 1) {//已过期
                    mBtn_tender.setEnabled(false);
                    // Values 1 and 3 both show the expired text. Value 2 shows the bid date,
                    // falling back to a fixed label if formatting throws. The button is already
                    // disabled for all of them.
                    switch (detailBean.getBidStatusType()) {
                        case 1:
                            mBtn_tender.setText("已过期");
                            break;
                        case 2:
                            try {
                                mBtn_tender.setText("投标时间: " + DateUtils.longToString(detailBean.getBidTime(), "yyyy-MM-dd"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                                mBtn_tender.setText("已投标");
                            }
                            break;
                        case 3:
                            mBtn_tender.setText("已过期");
                            break;
                        case 4:
                            // Value 4 marks a winning bid: it sets the watermark, sets isBid for
                            // the share icon and may open the winning-share dialog.
                            mIv_watermark.setImageResource(R.drawable.watermark_tender);
                            isBid = true;
                            try {
                                // The flag is written before the request, so later visits skip the
                                // automatic dialog even if the share request fails.
                                boolean isShow = SharePreferencUtils.getBoolean(context, KEY_PROJECT);//是否分享过
                                SharePreferencUtils.setBoolean(context, KEY_PROJECT, true);
                                if (!isShow) {
                                    getTenderShareData();
                                }
                                //中标之后隐藏底部跳转视图
                                mBtn_tender.setVisibility(View.GONE);
                                setScroViewMargin(0);
                                mBtn_tender.setText("中标时间: " + DateUtils.longToString(detailBean.getBidTime(), "yyyy-MM-dd"));
                            } catch (ParseException e) {
                                mBtn_tender.setText("已中标");
                            }
                            break;
                    }

                } else if (detailBean.getStatusType() == 3) {
                    // When the user is logged out the button only changes text. A tap still
                    // reaches tenderByUserStatu, which opens the login page.
                    if (mUseStatus == 1) {//未登录
                        mBtn_tender.setText("去登录");
                    } else if (mUseStatus == 6 || mUseStatus == 7 || mUseStatus == 8) {
                        mBtn_tender.setVisibility(View.GONE);
                        setScroViewMargin(0);
                    } else {
                        switch (detailBean.getBidStatusType()) {
                            case 1:
                                mBtn_tender.setText("已过期");
                                mBtn_tender.setEnabled(false);
                                break;
                            case 2:
                                try {
                                    mBtn_tender.setText("投标时间: " + DateUtils.longToString(detailBean.getBidTime(), "yyyy-MM-dd"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    mBtn_tender.setText("已投标");
                                }
                                mBtn_tender.setEnabled(false);
                                break;
                            case 3:
                                // Only bid status 3 shows the deadline bar and leaves the button
                                // enabled for bidding.
                                findViewById(R.id.ll_bottom_deadline).setVisibility(View.VISIBLE);
                                mBtn_tender.setText("立即投标");
                                break;
                            case 4:
                                mBtn_tender.setEnabled(false);
                                isBid = true;//判断是否是中标
                                mIv_watermark.setImageResource(R.drawable.watermark_tender);
                                try {
                                    // Same once-per-key rule as the expired branch: the flag is
                                    // set before the share request.
                                    boolean isShow = SharePreferencUtils.getBoolean(context, KEY_PROJECT);//是否分享过
                                    SharePreferencUtils.setBoolean(context, KEY_PROJECT, true);
                                    if (!isShow) {
                                        getTenderShareData();
                                    }
                                    //中标之后隐藏底部跳转视图
                                    mBtn_tender.setVisibility(View.GONE);
                                    setScroViewMargin(0);
                                    mBtn_tender.setText("中标时间: " + DateUtils.longToString(detailBean.getBidTime(), "yyyy-MM-dd"));
                                } catch (ParseException e) {
                                    mBtn_tender.setText("已中标");
                                }
                                break;
                        }
                        if (detailBean.getBidStatusType() == 2) {
                            try {
                                mBtn_tender.setText("投标时间: " + DateUtils.longToString(detailBean.getBidTime(), "yyyy-MM-dd"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                                mBtn_tender.setText("已投标");
                            }
                            mBtn_tender.setEnabled(false);
                        } else if (detailBean.getBidStatusType() == 3) {
                            findViewById(R.id.ll_bottom_deadline).setVisibility(View.VISIBLE);
                            mBtn_tender.setText("立即投标");
                        }
                    }
                }
            } else {
                // Without loaded detail data the button is hidden and the padding removed.
                mBtn_tender.setVisibility(View.GONE);
                setScroViewMargin(0);
            }
        }
    }

    private void showWindow(final ShareTenderItemBean bean) {
        // The dialog is shown before its window content is replaced, so the window exists and the
        // custom layout takes the place of the default content.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.first_open_tender_dialog);
        //初始化控件
        final MaxHeightScrollView max_scrollview = (MaxHeightScrollView) window.findViewById(R.id.max_scrollview);
        final View wx_share = window.findViewById(R.id.wx_share);
        final View wx_circle_share = window.findViewById(R.id.wx_circle_share);
        final ImageView iv_qrcode = (ImageView) window.findViewById(R.id.iv_qrcode);
        final View ll_qrcpde = window.findViewById(R.id.ll_qrcpde);
        final View ll_share = window.findViewById(R.id.ll_share);
        final TextView tv_company = (TextView) window.findViewById(R.id.tv_company);
        TextView tv_count = (TextView) window.findViewById(R.id.tv_count);
        TextView tv_tender_company = (TextView) window.findViewById(R.id.tv_tender_company);
        TextView tv_bid_project = (TextView) window.findViewById(R.id.tv_bid_project);
        TextView tv_time = (TextView) window.findViewById(R.id.tv_time);
        final View iv_close = window.findViewById(R.id.iv_close);
        final View iv_bg = window.findViewById(R.id.iv_bg);
        final View rl_bottom = window.findViewById(R.id.rl_bottom);
        //因为测量View只能在layout过程之后
        iv_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so the layout adjustment runs only once per dialog.
                iv_bg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int[] position = new int[2];
                iv_bg.getLocationOnScreen(position);
                int left = position[0];
                int top = position[1];
                int right = left + iv_bg.getWidth();
                int bottom = top + iv_bg.getHeight();
                // The scroll view and text sizes are derived from the background image's on-screen
                // box. For example, a background 600 wide and 900 tall at left 60 and top 200 gets
                // a max scroll height of 450, a top margin of 900/4 + 200 = 425 and a width of
                // 300.
                max_scrollview.init(context, iv_bg.getHeight() / 2);
                tv_company.setMaxWidth(iv_bg.getWidth() * 2 / 3);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) max_scrollview.getLayoutParams();
                lp.setMargins(0, iv_bg.getHeight() / 4 + top, 0, 0);
                lp.width = (right - left) / 2;
                max_scrollview.setLayoutParams(lp);
                // Continuing the example on a 1080×1920 screen, bottom is 1100, so the bottom
                // padding is 1920 - 1100 + 20 = 840. Right is 660, so the close button gets a top
                // padding of 260 and a right padding of 1080 - 660 + 40 = 460.
                rl_bottom.setPadding(0, 0, 0, mScrrenHeight - bottom + 20);
                iv_close.setPadding(0, top + 60, mScrrenWidth - right + 40, 0);
            }
        });

        //设置数据
        tv_company.setText(bean.getCompanyName());
        tv_tender_company.setText(bean.getInvitationBusiness());
        tv_bid_project.setText(bean.getInvitationPro());
        //时间转换,去掉后面的小时分秒
        String date = bean.getInvitationDate();
        // Keeps only the text before the first space, so a time portion after the date is dropped.
        if (date.contains(" "))
            date = date.substring(0, date.indexOf(" "));
        tv_time.setText("中标时间：" + date);
        String str = "从" + bean.getCompetitors() + "个竞争企业中脱颖而出";
        // Passes the competitor count as the part of the sentence to style, with a red color and
        // size 24.
        TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context, tv_count, str, bean.getCompetitors(), Color.parseColor("#fb2939"), 24);

        //事件监听
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //分享
                    ll_qrcpde.setVisibility(View.VISIBLE);
                    ll_share.setVisibility(View.INVISIBLE);
                    iv_close.setVisibility(View.INVISIBLE);
                    //设置二维码 //类型?wkId=用户wkId
                    iv_qrcode.setImageBitmap(ImageUtil.generateBitmap(bean.getSharingCodeUrl() + "?wkId=" + BaseApplication.getAuser().getWkId(), 200, 200));
                    // Builds the image from the activity window, the root view and the dialog. A
                    // null result shows a toast instead of sharing.
                    Bitmap bitmap = ImageUtil.getDialgoCutBitmap(getWindow(), mRootview, dialog);
                    if (bitmap != null) {
                        // Target 0 here and 1 in the other button, the same values shareType
                        // records for link sharing.
                        ShareUtils.getShareInstance().postShareImg(context, bitmap, 0);
                    }else{
                        ToastUtil.showToast(context, "分享图片生成失败");
                    }
                    // The dialog closes whether or not an image was produced. An exception before
                    // this line leaves it open.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wx_circle_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ll_qrcpde.setVisibility(View.VISIBLE);
                    ll_share.setVisibility(View.INVISIBLE);
                    iv_close.setVisibility(View.INVISIBLE);
                    //设置二维码 //类型?wkId=用户wkId
                    iv_qrcode.setImageBitmap(ImageUtil.generateBitmap(bean.getSharingCodeUrl() + "?wkId=" + BaseApplication.getAuser().getWkId(), 200, 200));
                    Bitmap bitmap = ImageUtil.getDialgoCutBitmap(getWindow(), mRootview, dialog);
                    if (bitmap != null) {
                        ShareUtils.getShareInstance().postShareImg(context, bitmap, 1);
                    }else{
                        ToastUtil.showToast(context, "分享图片生成失败");
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /*
    *   设置图片标签
    * */
    private void setPics(int type, List<String> picUrls) {
        // Replaces the contents of the existing list so the adapter keeps the same instance. Type
        // values other than 0 and 1 change nothing.
        if (type == 0) {
            mIntroduceImgList.clear();
            mIntroduceImgList.addAll(picUrls);
        } else if (type == 1) {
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
            case R.id.rl_cp://跳转到公司详情页
                Bundle bundle = new Bundle();
                bundle.putString("companyName", companyName);
                // Providers with isProvider 0 open the developer page and all others open the
                // general company page, both using the companyName from the extras.
                if (detailBean.getIsProvider() == 0) {//开发者
                    IntentUtil.startActivity(this, DevelopCompanyMsgActivity.class, bundle);
                } else {
                    IntentUtil.startActivity(this, CompanyMsgActivity.class, bundle);
                }
                break;
            case R.id.fl_scroll_introduce:
                // A user tap passes true, so the height change animates, unlike the first collapse
                // run from the layout listener.
                triggerClick(mPoject_introduce_et, 0, true);
                break;
            case R.id.fl_scroll_claim:
                triggerClick(mPoject_claim_et, 1, true);
                break;
            case R.id.get_contact_tv://获取项目经理联系方式
                // The bean's check amount is sent as the price, together with the project id as
                // the data id.
                payCheckMoney(detailBean.getCheckAmount(), projectId);
                break;
        }
    }

    /*
        *   支付相关
        * */
    private void payCheckMoney(String goodsPrice, int dataId) {
        // With no logged-in user the page opens login and sends no payment request.
        if (BaseApplication.getAuser() == null) {
            //跳转到登录页
            IntentUtil.startActivity(this, PhoneCodeLoginActivity.class);
            return;
        }
        // The dialog cannot be dismissed by tapping outside. It is dismissed first in the callback
        // whatever the result.
        progressDialog.setMessage("正在获取支付信息");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        ALiPayHttpApi.pay(context, BaseApplication.getAuser().getWkId(), goodsPrice, 2, dataId, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                progressDialog.dismiss();
                if (errorCode != -1) {
                    try {
                        ALiPayResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ALiPayResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                            // The server-built order body is handed unchanged to AlipayUtil, which
                            // reports success or failure through the listener.
                            String postBody = responseBean.getResponse().getPostBody().toString();
                            AlipayUtil alipayUtil = new AlipayUtil(context);
                            alipayUtil.pay(postBody, new AlipayUtil.PayResultListener() {
                                @Override
                                public void paySuccess() {
                                    // Marks the bean as paid locally, so refreshUI's isCapa check
                                    // shows the contact in plain text without reloading.
                                    detailBean.setIsCapa(1);
                                    //重新进行数据填充，以显示联系人信息
                                    refreshUI(detailBean);
                                }

                                @Override
                                public void payFailure() {
                                    ToastUtil.showToast(context, "支付失败");
                                }
                            });
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void sendTender() {
        DialogUtil.showProgressDialog(context, "投标中");
        // Sends the tender owner's wkId from the detail, the project id and the current user's id
        // code.
        TenderApi.sendTender(MainToTenderDetailActivity2.this, detailBean.getWkId(), projectId, BaseApplication.getIdCode(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    if (errorCode != -1) {
                        // Any response that is not a network error shows the server message and
                        // reloads, so the bottom button reflects the server's new bid status.
                        ToastUtil.showToast(context, response.getString("msg"));
                        //重新加载页面以改变页面状态
                        initData();

                    } else {
                        ToastUtil.showToast(context, "投标失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closes the progress dialog on every path, including caught exceptions.
                DialogUtil.closeProgressDialog();
            }
        });
    }

    /**
     * Full heights of the two description views, recorded by the layout listeners in refreshUI.
     * Both are 0 until the first layout.
     */
    private int mMeasuredHeight1, mMeasuredHeight2;

    /*
    * textView
    * 要触发点击事件的textView
    * type
    * 0 : introduce
    * 1 : claim
    * isAnimation
    * 默认展开时 无动画
    * */
    private void triggerClick(TextView textView, int type, boolean isAnimation) {
        boolean isOpen = false;
        TextView tv_open = null;
        NoScrollGridView mGv = null;
        View ivParent = null;
        int measure = 0;
        String str = null;
        // Type 0 selects the introduction views and text, type 1 the requirement views and text.
        // Any other value leaves the views null.
        switch (type) {
            case 0://是否展开
                isOpen = isOpen1;
                measure = mMeasuredHeight1;
                str = detailBean.getProjectRecommend();
                mGv = mGv_introduce;
                tv_open = mTv_introduce_open;
                ivParent = mFl_scroll_introduce;
                break;
            case 1:
                isOpen = isOpen2;
                measure = mMeasuredHeight2;
                str = detailBean.getProjectDemand();
                mGv = mGv_claim;
                tv_open = mTv_claim_open;
                ivParent = mFl_scroll_claim;
                break;
        }
        // Text shorter than textLines keeps its full height, its toggle row is hidden and its flag
        // is left unchanged.
        if (textView.getLineCount() < textLines) {
            ivParent.setVisibility(View.GONE);
        } else {
            if (isOpen) {//展开
                tv_open.setText("展开");
                // The collapsed height is measured from a scratch view forced to textLines lines,
                // not taken from the real view.
                int maxH = getLineHeight(textLines, str);
                // The layout-time call passes false, so the first collapse jumps straight to the
                // height without animating.
                if (isAnimation) {
                    doAnimation(measure, maxH, isOpen, type);
                } else {
                    textView.setHeight(maxH);
                }
            } else {//收起
                tv_open.setText("收起");
                int minH = getLineHeight(textLines, detailBean.getProjectRecommend());
                if (isAnimation)
                    doAnimation(minH, measure, isOpen, type);
                else
                    textView.setHeight(measure);
            }
            // The flag flips after each toggle of long text. For example, the first call with
            // isOpen1 true collapses it and sets false, the next tap expands it back to the
            // measured height and sets true.
            switch (type) {
                case 0:
                    isOpen1 = isOpen1 ? false : true;
                    break;
                case 1:
                    isOpen2 = isOpen2 ? false : true;
                    break;
            }
        }
    }

    /*
       * mIv 旋转的图标
       * type
       * 0 : introduce
       * 1 : claim
       * */
    private void doAnimation(int starth, int endh, boolean isOpen, int type) {
        TextView textView = null;
        ImageView iv = null;
        switch (type) {
            case 0:
                textView = mPoject_introduce_et;
                iv = mIv_scroll_introduce;
                break;
            case 1:
                textView = mPoject_claim_et;
                iv = mIv_scroll_claim;
                break;
        }

        // Animates the TextView's height property through its setHeight setter between the two
        // pixel values.
        ObjectAnimator oa = ObjectAnimator.ofInt(textView, "height", starth, endh);
        oa.start();
        // Collapsing (isOpen true) turns the arrow from 180 back to 0 degrees, and expanding turns
        // it to 180.
        if (isOpen) {
            ObjectAnimator imageAA2 = ObjectAnimator.ofFloat(iv, "rotation", 180, 0);
            imageAA2.start();
        } else {
            ObjectAnimator imageAA2 = ObjectAnimator.ofFloat(iv, "rotation", 0, 180);
            imageAA2.start();
        }
    }


    private int getLineHeight(int t, String str) {
        // The scratch view is never attached. Its padding is fixed in pixels and its text size of
        // 14 is in scaled pixels by default.
        TextView tempView = new TextView(this);
        tempView.setText(str);
        tempView.setLines(t);
        tempView.setPadding(32, 20, 20, 0);
        tempView.setTextSize(14);
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so with exactly t lines set the
        // height depends on the line count, font and padding, not on how the text wraps.
        tempView.measure(0, 0);
        int maxH = tempView.getMeasuredHeight();
        return maxH;
    }

    /*
    * 注册微信分享成功的广播
    * */
    private void getBroacast() {
        IntentFilter cmdFilter = new IntentFilter("wechat_share_success");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras count as failure. Reports are sent only when detail data is
                // loaded, a user is logged in and the tender belongs to that user.
                boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
                //如果是微信分享成功的回调
                if (isSuccess && detailBean != null && BaseApplication.getAuser() != null
                        && detailBean.getWkId().equals(BaseApplication.getAuser().getWkId())) {
                    // The provider flag is read from the first provider entry of the current user.
                    int isProvider = ((ProviderList) BaseApplication.getAuser().getProviderList().get(0)).getIsProvider();
                    // Sends the share target last recorded by the share callback, which is still
                    // -1 if no share target was chosen on this page.
                    ConscribeApi.shareBack(context, isProvider, shareType, 1, BaseApplication.getAuser().getWkId(), projectId, new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            if (errorCode != -1) {
                                try {
                                    String errorcode = response.getString("errorcode");
                                    if (!"00".equals(errorcode)) {
                                        ToastUtil.showToast(MainToTenderDetailActivity2.this, "分享记录提交失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.showToast(MainToTenderDetailActivity2.this, getString(R.string.fail_access));
                            }
                        }
                    });
                }
            }
        };

        // From API 33 the flagged overload is used, and RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, cmdFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, cmdFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is set in onCreate, so this pairs each registration with one unregistration
        // when the page is destroyed.
        if(receiver != null)
            unregisterReceiver(receiver);

    }
}
