/*
 * Shows a company profile screen: a header with logo and registration data, a list of contact
 * people, and six grids of labelled entries with counts that open detail screens. onCreate reads
 * the company name from the intent and decides whether the signed-in user's first provider matches
 * it. It then builds the views and adapters, wires the listeners, fills the grids with zero counts
 * and requests the registration data. Every onResume refetches the profile and rebuilds the grid
 * lists in place with the server's counts. Grid taps are routed by the entry's label text through
 * onUiItemClick, which passes the server-supplied idCode and the company name in a Bundle. Admins
 * of their own company can pick one picture, which is compressed, uploaded to OSS and submitted as
 * the new logo, while scrolling fades the title bar from transparent to white over the logo's
 * height.
 */
package com.zj.ydy.ui.tender;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.userinfos.AusersBean;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.imageloader.imageloader.SelectPicMainActivity;
import com.zj.hlj.popwindow.SelectPicPopupWindow;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.OssUploadCallback;
import com.zj.hlj.util.OssUploader;
import com.zj.hlj.util.PictureUtil;
import com.zj.hlj.util.PublicTipWindowUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollGridView;
import com.zj.hlj.view.NoScrollListView;
import com.zj.hlj.view.TipViewCallBack;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.ApplyFirstActivity;
import com.zj.ydy.ui.apply.http.EnterpriseApplyApi;
import com.zj.ydy.ui.companydatail.adapter.BigDataUiItemAdapter;
import com.zj.ydy.ui.companydatail.bean.UiForBigDataBean;
import com.zj.ydy.ui.companydatail.ui.base.CompanyWebViewActivity;
import com.zj.ydy.ui.companydatail.ui.base.DoubtRelationActivity;
import com.zj.ydy.ui.companydatail.ui.base.EnterpriseReportActivity;
import com.zj.ydy.ui.companydatail.ui.base.HistoryChangeActivity;
import com.zj.ydy.ui.companydatail.ui.base.InvestmentBindActivity;
import com.zj.ydy.ui.companydatail.ui.base.LegalPersonMsgActivity;
import com.zj.ydy.ui.companydatail.ui.base.MoreMsgActivity;
import com.zj.ydy.ui.companydatail.ui.ip.BrandActivity;
import com.zj.ydy.ui.companydatail.ui.ip.CopyrightActivity;
import com.zj.ydy.ui.companydatail.ui.ip.EnterpriseCertificateActivity;
import com.zj.ydy.ui.companydatail.ui.ip.PatentOneActivity;
import com.zj.ydy.ui.companydatail.ui.live.CreateLiveActivity;
import com.zj.ydy.ui.companydatail.ui.live.LiveListActivity;
import com.zj.ydy.ui.companydatail.ui.news.BusinessNewsListActivity;
import com.zj.ydy.ui.companydatail.ui.news.CreateNewsActivity;
import com.zj.ydy.ui.companydatail.ui.operate.CompanyIntroducActivity;
import com.zj.ydy.ui.companydatail.ui.operate.EnterpriseNewsActivity;
import com.zj.ydy.ui.companydatail.ui.operate.RecruitmentActivity;
import com.zj.ydy.ui.companydatail.ui.operate.RegistWebActivity;
import com.zj.ydy.ui.companydatail.ui.risk.AbnormalOperationActivity;
import com.zj.ydy.ui.companydatail.ui.risk.CourtNoticeActivity;
import com.zj.ydy.ui.companydatail.ui.risk.CreditLostActivity;
import com.zj.ydy.ui.companydatail.ui.risk.EnforcedPersonActivity;
import com.zj.ydy.ui.companydatail.ui.risk.OpenCourtActivity;
import com.zj.ydy.ui.enterprise.EnterpriseShowActivity;
import com.zj.ydy.ui.enterprise.bean.EnterpriseMsgBean;
import com.zj.ydy.ui.enterprise.bean.EnterpriseMsgResquseBean;
import com.zj.ydy.ui.enterprise.http.EnterpriseApi;
import com.zj.ydy.ui.tender.adapter.LinkManAdapter;
import com.zj.ydy.ui.tender.bean.CompanyBean;
import com.zj.ydy.ui.tender.bean.CompanyItemBean;
import com.zj.ydy.ui.tender.bean.LinkMan;
import com.zj.ydy.ui.tender.http.TenderApi;
import com.zj.ydy.view.ObservableScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the scroll listener only once the header has been measured, so scroll
 * callbacks drive the title bar fade.
 */
public class CompanyMsgActivity extends BaseActivity implements ObservableScrollView.OnObservableScrollViewListener {
    /**
     * List of the company's contact people, bound to mLinkManAdapter in initView; tapping a row
     * opens that person's profile.
     */
    private NoScrollListView mGv_contact;
    private int rows = 3;
    /**
     * Backing list owned by this activity and handed to LinkManAdapter by reference; getCompanyMsg
     * clears and refills it, then notifies the adapter.
     */
    private List<LinkMan> mLinkManList = new ArrayList<LinkMan>();
    private LinkManAdapter mLinkManAdapter;
    private TextView mTv_server_area;
    private TextView mTv_company_name;
    /**
     * Company name from the intent extra "companyName"; it is the lookup key for both profile
     * requests and is also used for the page title and the ownership check.
     */
    private String mCompanyName;
    /**
     * Limits the blocking progress dialog to the first profile load; later onResume refreshes run
     * without it.
     */
    private boolean isFirst = true;
    /**
     * One adapter per grid. Each wraps the matching list below and is never given a new list, so
     * changes must be made to those same list objects and followed by notifyDataSetChanged.
     */
    private BigDataUiItemAdapter mLiveAdapter;
    private BigDataUiItemAdapter mTenderAdapter;
    private BigDataUiItemAdapter mBaseAdapter;
    private BigDataUiItemAdapter mRiskAdapter;
    private BigDataUiItemAdapter mIpAdapter;
    private BigDataUiItemAdapter mOperateAdapter;
    /**
     * Grid entries, each a label plus a count. The labels are matched verbatim in onUiItemClick,
     * so renaming one here means renaming it in initData, refreshList and onUiItemClick alike.
     */
    private List<UiForBigDataBean> liveUiList = new ArrayList<UiForBigDataBean>();
    private List<UiForBigDataBean> tenderUiList = new ArrayList<UiForBigDataBean>();
    private List<UiForBigDataBean> baseUiList = new ArrayList<UiForBigDataBean>();
    private List<UiForBigDataBean> riskUiList = new ArrayList<UiForBigDataBean>();
    private List<UiForBigDataBean> ipUiList = new ArrayList<UiForBigDataBean>();
    private List<UiForBigDataBean> operateUiList = new ArrayList<UiForBigDataBean>();
    /**
     * Identifier taken from the first profile item; it is null until a profile load succeeds and
     * is passed as "idCode" to every detail screen.
     */
    private String mIdCode;
    /**
     * Publish popup, created lazily on the first "发布动态" tap and reused afterwards.
     */
    private SelectPicPopupWindow menuWindow;
    private ImageView iv_logo;
    private ImageView public_back_iv;
    /**
     * Progress dialog shared by the logo upload and the logo submission.
     */
    private SweetAlertDialog mDialog;
    /**
     * OSS link of the last uploaded logo; it is set before confirm() posts it.
     */
    private String logoUrl = "";
    private ImageView mIv_logo;
    private TextView mTv_change_bg;
    /**
     * True when the signed-in user's first provider company name equals mCompanyName. It is set in
     * onCreate before initView and initData read it.
     */
    private boolean isMyCompany = false;
    private RelativeLayout title_ll;
    /**
     * Scroll distance over which the title bar fades in: the logo height minus the title bar
     * height, measured after the first layout.
     */
    private int mHeight;
    private ObservableScrollView mObservableScrollView;
    /**
     * Request code for the picture picker, checked in onActivityResult.
     */
    private static final int REQUESTCODE = 256;
    private TextView mServer_class;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; once content is set, the
        // platform rejects the request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_company_msg);
        mObservableScrollView = (ObservableScrollView) findViewById(R.id.mObservableScrollView);
        iv_logo = (ImageView) this.findViewById(R.id.iv_logo);
        title_ll = (RelativeLayout) findViewById(R.id.title_ll);
        // Alpha 0 makes the title bar fully transparent over the logo, so the RGB part has no
        // visible effect yet.
        title_ll.setBackgroundColor(Color.argb(0, 48, 63, 159));
        public_back_iv = (ImageView) findViewById(R.id.public_back_iv);
        public_back_iv.setImageResource(R.drawable.public_left_ico);
        ((TextView) findViewById(R.id.tv_page_title)).setTextColor(Color.parseColor("#363636"));
        // View heights are zero before layout, so the fade distance is measured in a one-shot
        // global layout callback.
        ViewTreeObserver viewTreeObserver = iv_logo.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps this from rerunning on every later layout
                // pass.
                iv_logo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //logo高度减去标题栏高度，作为标题栏渐变的滑动距离
                mHeight = iv_logo.getHeight() - title_ll.getHeight();
                // The scroll listener is attached only now, so scroll handling never compares
                // against an unmeasured mHeight. Example: a logo of 600 px and a title bar of 150
                // px give mHeight 450.
                mObservableScrollView.setOnObservableScrollViewListener(CompanyMsgActivity.this);
            }
        });
        // Must run before the ownership check and initView, because both read mCompanyName.
        getBundle();
        // Only the first provider entry is compared, and only by an exact name match.
        if (BaseApplication.getAuser() != null && BaseApplication.getAuser().getProviderList() != null
                && BaseApplication.getAuser().getProviderList().size() > 0
                && BaseApplication.getAuser().getProviderList().get(0).getCompany().equals(mCompanyName)) {
            isMyCompany = true;
        }
        // Order matters: initView creates the views and adapters that initListener attaches to,
        // and initData calls notifyDataSetChanged on those adapters.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and whenever the user comes back from a detail screen, so counts,
        // logo and contacts are refetched each time.
        getCompanyMsg();
    }

    //scrollview滑动监听
    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        // At or above the top, the bar goes back to transparent.
        if (t <= 0) {
            //设置标题的背景颜色
            title_ll.setBackgroundColor(Color.argb(0, 48, 63, 159));
            public_back_iv.setImageResource(R.drawable.public_left_ico);
            ((TextView) findViewById(R.id.tv_page_title)).setTextColor(Color.parseColor("#363636"));
        } else if (t > 0 && t < mHeight) {
            //滑动过程中渐变
            float scale = (float) t / mHeight;
            float alpha = (255 * scale);
            title_ll.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            ((TextView) findViewById(R.id.tv_page_title)).setTextColor(Color.parseColor("#363636"));
            // Past mHeight, the bar stays fully opaque white.
            title_ll.setBackgroundColor(Color.argb(255, 255, 255, 255));
            public_back_iv.setImageResource(R.drawable.public_left_ico);
        }
    }

    /**
     * Seeds the grids with zero counts so they show before the profile arrives, and starts the
     * registration data request alongside. refreshList later clears these same lists and rebuilds
     * them with real counts.
     */
    private void initData() {
        getCompanySystem();
        liveUiList.add(new UiForBigDataBean("直播", 0));
        liveUiList.add(new UiForBigDataBean("文章", 0));
        if (isMyCompany) {
            // Publishing is offered only on the user's own company; this third entry makes the
            // live list odd, so it gets padded below.
            liveUiList.add(new UiForBigDataBean("发布动态", 0));
        }
        tenderUiList.add(new UiForBigDataBean("中标项目", 0));
        tenderUiList.add(new UiForBigDataBean("入库信息", 0));
        tenderUiList.add(new UiForBigDataBean("招标项目", 0));
        tenderUiList.add(new UiForBigDataBean("投标项目", 0));
        baseUiList.add(new UiForBigDataBean("工商信息", 0));
        baseUiList.add(new UiForBigDataBean("投资关系", 0));
        baseUiList.add(new UiForBigDataBean("法人信息", 0));
        baseUiList.add(new UiForBigDataBean("投资图谱", 0));
        baseUiList.add(new UiForBigDataBean("企业图谱", 0));
        baseUiList.add(new UiForBigDataBean("历史变更", 0));
        baseUiList.add(new UiForBigDataBean("企业年报", 0));
        baseUiList.add(new UiForBigDataBean("疑似关系", 0));
        baseUiList.add(new UiForBigDataBean("股权结构", 0));
        baseUiList.add(new UiForBigDataBean("更多信息", 0));
        riskUiList.add(new UiForBigDataBean("失信信息", 0));
        riskUiList.add(new UiForBigDataBean("被执行人", 0));
        riskUiList.add(new UiForBigDataBean("法院公告", 0));
        riskUiList.add(new UiForBigDataBean("经营异常", 0));
        riskUiList.add(new UiForBigDataBean("开庭公告", 0));
        ipUiList.add(new UiForBigDataBean("专利", 0));
        ipUiList.add(new UiForBigDataBean("商标", 0));
        ipUiList.add(new UiForBigDataBean("著作权", 0));
        ipUiList.add(new UiForBigDataBean("企业证书", 0));
        operateUiList.add(new UiForBigDataBean("招聘", 0));
        operateUiList.add(new UiForBigDataBean("新闻B", 0));
        operateUiList.add(new UiForBigDataBean("注册网站", 0));
        operateUiList.add(new UiForBigDataBean("公司简介", 0));

        // Pads each odd-sized list with a blank entry so every list ends up even; for example,
        // risk has 5 entries and gets a sixth. A blank label matches no key in onUiItemClick, so
        // tapping it does nothing. The tender list always has 4 entries and is not checked.
        if (liveUiList.size() % 2 != 0) {
            liveUiList.add(new UiForBigDataBean("", 0));
        }
        if (baseUiList.size() % 2 != 0) {
            baseUiList.add(new UiForBigDataBean("", 0));
        }
        if (riskUiList.size() % 2 != 0) {
            riskUiList.add(new UiForBigDataBean("", 0));
        }
        if (ipUiList.size() % 2 != 0) {
            ipUiList.add(new UiForBigDataBean("", 0));
        }
        if (operateUiList.size() % 2 != 0) {
            operateUiList.add(new UiForBigDataBean("", 0));
        }
        // These adapters exist only because initView ran before this method.
        mLiveAdapter.notifyDataSetChanged();
        mTenderAdapter.notifyDataSetChanged();
        mBaseAdapter.notifyDataSetChanged();
        mRiskAdapter.notifyDataSetChanged();
        mIpAdapter.notifyDataSetChanged();
        mOperateAdapter.notifyDataSetChanged();

    }

    /**
     * Loads the company profile by name and applies its first item to the grids, the header logo,
     * the service category and area, and the contact list.
     */
    private void getCompanyMsg() {
        if (isFirst) {
            DialogUtil.showProgressDialog(context, "拼命加载中..");
            DialogUtil.setPogressDialogCancelable();
            isFirst = false;
        }

        // All result handling happens in this callback. An errorCode of -1 skips parsing and only
        // refreshes the contact list and closes the dialog.
        TenderApi.companyMsg(this, mCompanyName, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    if (errorCode != -1) {
                        CompanyBean responseBean = FastJsonUtil.parseObject(response.toString(), CompanyBean.class);
                        // A response that is not successful falls through to the "04" check; any
                        // other failure code just refreshes the contacts and closes the dialog.
                        if (responseBean != null && responseBean.isSuccess()) {
                            // Only the first item is used; an empty item list shows the server's
                            // msg as a toast.
                            if (responseBean.getResponse() != null && responseBean.getResponse().getItem().size() > 0) {
                                CompanyItemBean companyItemBean = responseBean.getResponse().getItem().get(0);
                                // Stored before refreshList, so grid taps from this point on carry
                                // the server's idCode.
                                mIdCode = companyItemBean.getIdCode();
                                refreshList(companyItemBean);

                                // Without a logo, the top_ll block stays visible. With one, the
                                // block is hidden, the logo is loaded into mIv_logo and the title
                                // bar is reset to transparent.
                                if (TextUtils.isEmpty(companyItemBean.getLogo())) {
                                    findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.top_ll).setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(companyItemBean.getLogo(), mIv_logo);
                                    mIv_logo.setVisibility(View.VISIBLE);
                                    title_ll.setBackgroundColor(Color.argb(0, 48, 63, 159));
                                }
                                // A missing category or area shows the placeholder text "暂未填写".
                                if (!TextUtils.isEmpty(companyItemBean.getCategary())) {
                                    ((TextView) findViewById(R.id.server_class)).setText(companyItemBean.getCategary());
                                } else {
                                    ((TextView) findViewById(R.id.server_class)).setText("暂未填写");
                                }
                                if (!TextUtils.isEmpty(companyItemBean.getArea())) {
                                    ((TextView) findViewById(R.id.server_area)).setText(companyItemBean.getArea());
                                } else {
                                    ((TextView) findViewById(R.id.server_area)).setText("暂未填写");
                                }
                                // Replaced in place because the adapter holds this list object.
                                mLinkManList.clear();
                                mLinkManList.addAll(companyItemBean.getLinkMan());
                                // The contact section is only ever made visible here, never
                                // hidden, and only when the first contact has a name.
                                if (mLinkManList != null && mLinkManList.size() > 0 && !TextUtils.isEmpty(mLinkManList.get(0).getName())) {
                                    findViewById(R.id.ll_contact).setVisibility(View.VISIBLE);

                                }

                            } else {
                                ToastUtil.showToast(context, response.getString("msg"));
                            }
                        } else if (responseBean != null && "04".equals(responseBean.getErrorcode())) {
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
                            // Returns before the contact refresh and the dialog close below.
                            return;
                        }
                    }
                    mLinkManAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any exception in parsing or in the view updates is logged, and control then
                    // falls through to close the progress dialog.
                    e.printStackTrace();
                }

                // Reached on every path except the "04" return.
                DialogUtil.closeProgressDialog();
            }
        });
    }

    /**
     * Rebuilds all six lists from the profile item, in the same order and with the same labels as
     * initData, taking counts from the item's getters. Entries with no count in the profile keep
     * 0.
     */
    private void refreshList(CompanyItemBean item) {
        liveUiList.clear();
        tenderUiList.clear();
        baseUiList.clear();
        riskUiList.clear();
        ipUiList.clear();
        operateUiList.clear();
        //直播
        liveUiList.add(new UiForBigDataBean("直播", item.getLiveCount()));
        liveUiList.add(new UiForBigDataBean("文章", item.getNewsCount()));
        if (isMyCompany) {
            liveUiList.add(new UiForBigDataBean("发布动态", 0));
        }
        //招投标
        tenderUiList.add(new UiForBigDataBean("中标项目", item.getBidCount()));
        tenderUiList.add(new UiForBigDataBean("入库信息", item.getStorageCount()));
        tenderUiList.add(new UiForBigDataBean("招标项目", item.getInvitationCount()));
        tenderUiList.add(new UiForBigDataBean("投标项目", item.getTenderCount()));
        //工商信息
        baseUiList.add(new UiForBigDataBean("工商信息", 0));
        baseUiList.add(new UiForBigDataBean("投资关系", item.getInvestCount()));
        baseUiList.add(new UiForBigDataBean("法人信息", 0));
        baseUiList.add(new UiForBigDataBean("投资图谱", 0));
        baseUiList.add(new UiForBigDataBean("企业图谱", 0));
        baseUiList.add(new UiForBigDataBean("历史变更", item.getHistoryCount()));
        baseUiList.add(new UiForBigDataBean("企业年报", item.getAnnalsCount()));
        baseUiList.add(new UiForBigDataBean("疑似关系", item.getSuspectedCount()));
        baseUiList.add(new UiForBigDataBean("股权结构", 0));
        baseUiList.add(new UiForBigDataBean("更多信息", 0));
        //企业风险
        riskUiList.add(new UiForBigDataBean("失信信息", item.getPromiseCount()));
        riskUiList.add(new UiForBigDataBean("被执行人", item.getEnforcementCount()));
        riskUiList.add(new UiForBigDataBean("法院公告", item.getCourtCount()));
        riskUiList.add(new UiForBigDataBean("经营异常", item.getManageCount()));
        riskUiList.add(new UiForBigDataBean("开庭公告", item.getOpenCount()));
        //知识产权
        ipUiList.add(new UiForBigDataBean("专利", item.getPatentsCount()));
        ipUiList.add(new UiForBigDataBean("商标", item.getBrandCount()));
        ipUiList.add(new UiForBigDataBean("著作权", item.getWorkCount()));
        ipUiList.add(new UiForBigDataBean("企业证书", item.getCertificateCount()));
        //经营信息
        operateUiList.add(new UiForBigDataBean("招聘", item.getInviteCount()));
        operateUiList.add(new UiForBigDataBean("新闻B", item.getJournalismCount()));
        operateUiList.add(new UiForBigDataBean("注册网站", item.getRegisterCount()));
        operateUiList.add(new UiForBigDataBean("公司简介", 0));


        // Same even-size padding as in initData; it is needed again because the lists were cleared
        // above.
        if (liveUiList.size() % 2 != 0) {
            liveUiList.add(new UiForBigDataBean("", 0));
        }
        if (baseUiList.size() % 2 != 0) {
            baseUiList.add(new UiForBigDataBean("", 0));
        }
        if (riskUiList.size() % 2 != 0) {
            riskUiList.add(new UiForBigDataBean("", 0));
        }
        if (ipUiList.size() % 2 != 0) {
            ipUiList.add(new UiForBigDataBean("", 0));
        }
        if (operateUiList.size() % 2 != 0) {
            operateUiList.add(new UiForBigDataBean("", 0));
        }


        mLiveAdapter.notifyDataSetChanged();
        mTenderAdapter.notifyDataSetChanged();
        mBaseAdapter.notifyDataSetChanged();
        mRiskAdapter.notifyDataSetChanged();
        mIpAdapter.notifyDataSetChanged();
        mOperateAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches registration data for mCompanyName. It is requested once, from initData, and not on
     * resume.
     */
    private void getCompanySystem() {
        EnterpriseApi.enterpriseMessage(context, mCompanyName, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    if (errorCode != -1) {
                        EnterpriseMsgResquseBean responseBean = FastJsonUtil.parseObject(response.toString(), EnterpriseMsgResquseBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null
                                && responseBean.getResponse().getItem().size() > 0) {
                            // Only the first item is shown.
                            refreshTopUi(responseBean.getResponse().getItem().get(0));

                        } else {
                            // With no usable data, the logo view is shown and the service-class
                            // and ll_qcc_about sections are removed from the layout.
                            mIv_logo.setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_server_class).setVisibility(View.GONE);
                            findViewById(R.id.ll_qcc_about).setVisibility(View.GONE);
                        }
                    } else {
                        // errorCode -1 is treated as a failed request and reported with a toast.
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the header text fields. An empty company type, legal person or registered capital
     * shows "-", an empty status shows nothing, and both dates are set exactly as returned.
     */
    private void refreshTopUi(EnterpriseMsgBean bean) {
        ((TextView) findViewById(R.id.company_type)).setText(TextUtils.isEmpty(bean.getEconKind()) ? "-" : bean.getEconKind());
        ((TextView) findViewById(R.id.company_status)).setText(TextUtils.isEmpty(bean.getStatus()) ? "" : bean.getStatus());
        ((TextView) findViewById(R.id.refresh_tv)).setText(bean.getUpdatedDate());
        ((TextView) findViewById(R.id.legal_person_name_tv)).setText(TextUtils.isEmpty(bean.getOperName()) ? "-" : bean.getOperName());
        ((TextView) findViewById(R.id.registered_capital_tv)).setText(TextUtils.isEmpty(bean.getRegistCapi()) ? "-" : bean.getRegistCapi());
        ((TextView) findViewById(R.id.set_up_time_tv)).setText(bean.getStartDate());
    }

    /**
     * Must run after initView, which assigns mGv_contact and mTv_change_bg.
     */
    private void initListener() {
        // Opens the full enterprise view for this company name, without the "unNeedTop" flag that
        // the grid entry sets.
        findViewById(R.id.rl_basic_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("name", mCompanyName);
                IntentUtil.startActivity(CompanyMsgActivity.this, EnterpriseShowActivity.class, bundle);
            }
        });

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mGv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    // Looks up the tapped contact's wkId. Any exception on the way shows a failure
                    // toast instead of opening the profile.
                    skipToLinkMan(mLinkManAdapter.getItem(position).getWkId());
                } catch (Exception e) {
                    ToastUtil.showToast(context, "获取用户信息失败");
                }
            }
        });
        // mTv_change_bg is made visible in initView only for an admin of their own company.
        mTv_change_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPic();
            }
        });
    }

    /**
     * Checks write-storage, read-storage and camera permission in that order, and at the first one
     * missing requests it and returns. The permission callbacks are empty, so the picker opens
     * only on a later tap, once all three permissions are held.
     */
    private void selectPic() {

        if (!PermissionsUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {

                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {

                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            return;
        }

        if (!PermissionsUtil.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {

                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {

                }
            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
            return;
        }

        if (!PermissionsUtil.hasPermission(context, Manifest.permission.CAMERA)) {
            PermissionsUtil.requestPermission(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {

                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {

                }
            }, new String[]{Manifest.permission.CAMERA});
            return;
        }

        // The picker is limited to one image, and its result comes back to onActivityResult under
        // REQUESTCODE.
        Bundle bundle = new Bundle();
        bundle.putInt("maxCount", 1);
        IntentUtil.startActivityForResult(context, SelectPicMainActivity.class, REQUESTCODE, bundle);
    }

    /**
     * Fetches the contact's user record by wkId and opens that person's detail screen.
     */
    private void skipToLinkMan(String wkid) {
        DialogUtil.showProgressDialog(context, "获取用户数据中，请稍候...");
        // A single-element id array is sent with the "PersonalInfo" type.
        GetUserInfosApi.getUserInfos(context, "PersonalInfo", new String[]{wkid}, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // A null response is handled the same way as a network failure.
                if (errorCode != -1 && response != null) {
                    try {
                        String errorcode = response.getString("errorcode");
                        // Errorcode "00" with at least one item turns the first item into a friend
                        // bean and passes it as "user"; every other response shows the server's
                        // msg.
                        if ("00".equals(errorcode)) {
                            AusersBean ausersbean = FastJsonUtil.parseObject(response.toString(), AusersBean.class);
                            if (ausersbean != null && ausersbean.getResponse() != null && ausersbean.getResponse().getItem() != null
                                    && ausersbean.getResponse().getItem().size() > 0) {
                                Bundle bundle = new Bundle();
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

                // Closes the dialog after both the success and the failure paths.
                DialogUtil.closeProgressDialog();
            }
        });
    }

    /**
     * Creates the dialog, the adapters and the grid click listeners; each grid click passes the
     * entry's label and count to onUiItemClick.
     */
    private void initView() {

        mDialog = new SweetAlertDialog(context);
        ((TextView) findViewById(R.id.tv_page_title)).setText(mCompanyName);
        mLinkManAdapter = new LinkManAdapter(mLinkManList, this);
        mTv_company_name = (TextView) findViewById(R.id.tv_company_name);
        mTv_change_bg = (TextView) findViewById(R.id.tv_change_bg);
        // The logo change button appears only when this is the user's own company and their first
        // company relationship has isAdmin 1. name_tv is made INVISIBLE for admins, which keeps
        // its space, and GONE for everyone else.
        if (isMyCompany && BaseApplication.getAuser() != null
                && BaseApplication.getAuser().getRelationship4ComUsers() != null && BaseApplication.getAuser().getRelationship4ComUsers().size() > 0
                && BaseApplication.getAuser().getRelationship4ComUsers().get(0).getIsAdmin() == 1) {
            mTv_change_bg.setVisibility(View.VISIBLE);
            findViewById(R.id.name_tv).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.name_tv).setVisibility(View.GONE);
        }
        // Uses the same view id as iv_logo, so both fields refer to the header logo view.
        mIv_logo = (ImageView) findViewById(R.id.iv_logo);
        NoScrollGridView live_gv = (NoScrollGridView) findViewById(R.id.live_gv);
        NoScrollGridView tender_gv = (NoScrollGridView) findViewById(R.id.tender_gv);
        NoScrollGridView base_msg_gv = (NoScrollGridView) findViewById(R.id.base_msg_gv);
        NoScrollGridView risk_msg_gv = (NoScrollGridView) findViewById(R.id.risk_msg_gv);
        NoScrollGridView ip_msg_gv = (NoScrollGridView) findViewById(R.id.ip_msg_gv);
        NoScrollGridView operating_msg_gv = (NoScrollGridView) findViewById(R.id.operating_msg_gv);
        // Each adapter wraps the field list itself, so the clear-and-add updates in refreshList
        // reach the grids through notifyDataSetChanged.
        mBaseAdapter = new BigDataUiItemAdapter(context, baseUiList);
        mLiveAdapter = new BigDataUiItemAdapter(context, liveUiList);
        mTenderAdapter = new BigDataUiItemAdapter(context, tenderUiList);
        mRiskAdapter = new BigDataUiItemAdapter(context, riskUiList);
        mIpAdapter = new BigDataUiItemAdapter(context, ipUiList);
        mOperateAdapter = new BigDataUiItemAdapter(context, operateUiList);
        live_gv.setAdapter(mLiveAdapter);
        tender_gv.setAdapter(mTenderAdapter);
        base_msg_gv.setAdapter(mBaseAdapter);
        risk_msg_gv.setAdapter(mRiskAdapter);
        ip_msg_gv.setAdapter(mIpAdapter);
        operating_msg_gv.setAdapter(mOperateAdapter);
        mTv_server_area = (TextView) findViewById(R.id.tv_server_area);
        mGv_contact = (NoScrollListView) findViewById(R.id.gv_contact);
        mGv_contact.setAdapter(mLinkManAdapter);
        ((TextView) findViewById(R.id.name_tv)).setText(mCompanyName);
        // The position indexes straight into the backing list, so the adapter's order must match
        // the list's order.
        live_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onUiItemClick(liveUiList.get(position).getUiKey(), liveUiList.get(position).getUiValue());
            }
        });
        tender_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onUiItemClick(tenderUiList.get(position).getUiKey(), tenderUiList.get(position).getUiValue());
            }
        });
        base_msg_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onUiItemClick(baseUiList.get(position).getUiKey(), baseUiList.get(position).getUiValue());
            }
        });
        risk_msg_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onUiItemClick(riskUiList.get(position).getUiKey(), riskUiList.get(position).getUiValue());
            }
        });
        ip_msg_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onUiItemClick(ipUiList.get(position).getUiKey(), ipUiList.get(position).getUiValue());
            }
        });
        operating_msg_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onUiItemClick(operateUiList.get(position).getUiKey(), operateUiList.get(position).getUiValue());
            }
        });
    }

    /**
     * Leaves mCompanyName null when the extra is missing, and that null value is then passed to
     * both requests and set as the title.
     */
    public void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("companyName")) {
                mCompanyName = bundle.getString("companyName");
            }

        }
    }

    /**
     * Click handler for the publish popup's buttons; it dismisses the popup before routing by
     * button id.
     */
    private View.OnClickListener headItemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            int id = v.getId();
            startSelectActivity(id);
        }
    };

    /**
     * The first popup button opens live creation and the second opens article creation; any other
     * id does nothing.
     */
    private void startSelectActivity(int id) {
        switch (id) {
            case R.id.btn_take_photo_1:
                IntentUtil.startActivity(context, CreateLiveActivity.class);
                break;
            case R.id.btn_pick_photo_1:
                IntentUtil.startActivity(context, CreateNewsActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Routes a grid tap by its label text. The keys are distinct, so at most one branch matches,
     * and a blank padding label matches none.
     */
    private void onUiItemClick(String key, int uiValue) {
        if ("发布动态".equals(key)) {
            // The popup is built once and reused, anchored at the bottom centre of fl_root.
            if (menuWindow == null) {
                menuWindow = new SelectPicPopupWindow(this, headItemsOnClick);
            }
            menuWindow.showAtLocation((View) findViewById(R.id.fl_root),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        }
        // Every detail screen receives idCode, which is null if no profile load has succeeded yet.
        // Individual branches add extras such as the company name or a title.
        Bundle bundle = new Bundle();
        bundle.putString("idCode", mIdCode);

        if ("工商信息".equals(key)) {
            bundle.putString("name", mCompanyName);
            // unNeedTop is set here but not for the rl_basic_msg header tap, even though that tap
            // opens the same screen.
            bundle.putBoolean("unNeedTop", true);
            IntentUtil.startActivity(context, EnterpriseShowActivity.class, bundle);

        }
        if ("法人信息".equals(key)) {
            IntentUtil.startActivity(context, LegalPersonMsgActivity.class, bundle);
        }
        if ("投标项目".equals(key)) {
            bundle.putString("title", "投标项目");
            IntentUtil.startActivity(context, TenderMoreActivity.class, bundle);
        }
        if ("中标项目".equals(key)) {
            bundle.putString("title", "中标项目");
            IntentUtil.startActivity(context, BidMoreActivity.class, bundle);
        }
        if ("入库信息".equals(key)) {
            bundle.putString("title", "入库信息");
            IntentUtil.startActivity(context, InStorageMoreActivity.class, bundle);
        }
        if ("招标项目".equals(key)) {
            bundle.putString("title", "招标项目");
            // The "招标项目" entry reuses DevelopBidMoreActivity with isDevelorProject set to false.
            bundle.putBoolean("isDevelorProject", false);
            IntentUtil.startActivity(context, DevelopBidMoreActivity.class, bundle);
        }
        if ("失信信息".equals(key)) {
            IntentUtil.startActivity(context, CreditLostActivity.class, bundle);
        }
        if ("经营异常".equals(key)) {
            IntentUtil.startActivity(context, AbnormalOperationActivity.class, bundle);
        }
        if ("被执行人".equals(key)) {
            IntentUtil.startActivity(context, EnforcedPersonActivity.class, bundle);
        }
        if ("法院公告".equals(key)) {
            // Screens that look up by name get companyName in addition to idCode; those without
            // such a line receive only idCode, plus a title where one is set.
            bundle.putString("companyName", mCompanyName);
            IntentUtil.startActivity(context, CourtNoticeActivity.class, bundle);
        }
        if ("开庭公告".equals(key)) {
            bundle.putString("companyName", mCompanyName);
            IntentUtil.startActivity(context, OpenCourtActivity.class, bundle);
        }
        if ("商标".equals(key)) {
            bundle.putString("companyName", mCompanyName);
            IntentUtil.startActivity(context, BrandActivity.class, bundle);
        }
        if ("著作权".equals(key)) {
            bundle.putString("companyName", mCompanyName);
            IntentUtil.startActivity(context, CopyrightActivity.class, bundle);
        }
        if ("投资关系".equals(key)) {
            bundle.putString("companyName", mCompanyName);
            IntentUtil.startActivity(context, InvestmentBindActivity.class, bundle);
        }
        if ("历史变更".equals(key)) {
            bundle.putString("companyName", mCompanyName);
            IntentUtil.startActivity(context, HistoryChangeActivity.class, bundle);
        }
        if ("企业年报".equals(key)) {
            IntentUtil.startActivity(context, EnterpriseReportActivity.class, bundle);
        }
        if ("疑似关系".equals(key)) {
            bundle.putString("companyName", mCompanyName);
            IntentUtil.startActivity(context, DoubtRelationActivity.class, bundle);
        }
        if ("文章".equals(key)) {
            // The article and live list screens both receive the isMyCompany flag.
            bundle.putBoolean("isMyCompany", isMyCompany);
            IntentUtil.startActivity(context, BusinessNewsListActivity.class, bundle);
        }
        if ("新闻B".equals(key)) {
            bundle.putString("name", mCompanyName);
            IntentUtil.startActivity(context, EnterpriseNewsActivity.class, bundle);
        }
        if ("专利".equals(key)) {
            bundle.putString("companyName", mCompanyName);
            IntentUtil.startActivity(context, PatentOneActivity.class, bundle);
        }
        if ("招聘".equals(key)) {
            IntentUtil.startActivity(context, RecruitmentActivity.class, bundle);

        }
        if ("公司简介".equals(key)) {
            IntentUtil.startActivity(context, CompanyIntroducActivity.class, bundle);

        }
        if ("注册网站".equals(key)) {
            IntentUtil.startActivity(context, RegistWebActivity.class, bundle);

        }
        if ("更多信息".equals(key)) {
            bundle.putString("companyName", mCompanyName);
            IntentUtil.startActivity(context, MoreMsgActivity.class, bundle);
        }
        if ("股权结构".equals(key)) {
            // The three graph entries open one web view screen and differ only in the "code"
            // extra.
            bundle.putString("code", "CESTree");
            IntentUtil.startActivity(context, CompanyWebViewActivity.class, bundle);
        }
        if ("投资图谱".equals(key)) {
            bundle.putString("code", "STRTree");
            IntentUtil.startActivity(context, CompanyWebViewActivity.class, bundle);
        }
        if ("企业图谱".equals(key)) {
            bundle.putString("code", "ETree");
            IntentUtil.startActivity(context, CompanyWebViewActivity.class, bundle);
        }
        if ("企业证书".equals(key)) {
            bundle.putString("companyName", mCompanyName);
            IntentUtil.startActivity(context, EnterpriseCertificateActivity.class, bundle);
        }
        if ("直播".equals(key)) {
            bundle.putBoolean("isMyCompany", isMyCompany);
            IntentUtil.startActivity(context, LiveListActivity.class, bundle);
        }
    }


    /**
     * Submits logoUrl as the logo for the application-wide id code from BaseApplication, not
     * mIdCode. On errorcode "00" it switches the header to show the new logo, the same way a
     * loaded profile with a logo does.
     */
    private void confirm() {
        mDialog.setMessage("正在提交...");
        // Outside taps do not dismiss the dialog while the request runs.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        EnterpriseApplyApi.uploadLogo(context, BaseApplication.getIdCode(), logoUrl, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                mDialog.dismiss();
                if (errorCode != -1) {
                    try {
                        if ("00".equals(response.getString("errorcode"))) {
                            findViewById(R.id.top_ll).setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(logoUrl, mIv_logo);
                            mIv_logo.setVisibility(View.VISIBLE);
                            title_ll.setBackgroundColor(Color.argb(0, 48, 63, 159));
                            ToastUtil.showToast(context, "提交成功");
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
            }
        });
    }

    private void sendPicToOss(List<String> pathUrls) {
        mDialog.setMessage("正在上传LOGO...");
        // Unlike the submission dialog in confirm, this one can be dismissed by an outside touch
        // during the upload.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        List<File> files = new ArrayList<File>();
        for (String picUrl : pathUrls) {
            //图片压缩处理
            if (!picUrl.contains("http://")) {
                File f = PictureUtil.compressedImage(context, picUrl);
                files.add(f);
            }


        }
        if (files != null && files.size() > 0) {
            OssUploader ossUploader = new OssUploader();
            ossUploader.putObjectFromLocalFile(this, files, new OssUploadCallback() {
                @Override
                public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
                    // Code 200 with at least one result takes the first uploaded link, trimmed, as
                    // the new logo and submits it through confirm().
                    if (errcode == 200) {
                        if (ossFilePath != null && ossFilePath.size() > 0) {
                            title_ll.setBackgroundColor(Color.argb(0, 48, 63, 159));
                            logoUrl = ossFilePath.get(0).getImgLink().trim();
                            confirm();
                            try {
                                // Also updates the logo on the cached user's first provider;
                                // failures there, such as an empty provider list, are only logged.
                                BaseApplication.getAuser().getProviderList().get(0).setCompanyLogo(logoUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Any other code shows an upload failure toast.
                        ToastUtil.showToast(context, "上传LOGO失败");
                    }
                    // Runs after both outcomes, hiding mDialog if it is showing.
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result for REQUESTCODE is handled. Its "data" extra holds the
        // chosen paths, and an empty or missing list uploads nothing.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            //获取选中图片的路径
            List<String> dataForPic = data.getStringArrayListExtra("data");
            //上传图片到oss
            if (dataForPic != null && dataForPic.size() > 0) {
                sendPicToOss(dataForPic);
            }
        }
    }
}
