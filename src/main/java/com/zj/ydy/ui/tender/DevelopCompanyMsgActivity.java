/*
 * Shows a developer company's page. The name and an optional time come from the launching intent.
 * Logo and contacts come from a company lookup, followed by three sections: tender projects,
 * recruitment projects and in-storage suppliers. onCreate reads the extras, decides whether the
 * page is the signed-in user's own company, builds every view and adapter, and then starts
 * getCompanyMsg. Only after that lookup returns an item is mIdCode known, and only then are the
 * three list requests fired. Each request refills its own list in place, shows or hides its
 * section, and refreshes its adapter. Row clicks and the more links open detail or list screens,
 * passing mIdCode along.
 */
package com.zj.ydy.ui.tender;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.popwindow.SelectPicPopupWindow;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.ui.live.CreateLiveActivity;
import com.zj.ydy.ui.companydatail.ui.news.CreateNewsActivity;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.conscribe.adapter.ConscribeManageListAdapter;
import com.zj.ydy.ui.conscribe.bean.manage.ManageBean;
import com.zj.ydy.ui.conscribe.bean.manage.ManageItemBean;
import com.zj.ydy.ui.conscribe.http.ConscribeApi;
import com.zj.ydy.ui.tender.adapter.LinkManAdapter;
import com.zj.ydy.ui.tender.adapter.RecommendAdapter;
import com.zj.ydy.ui.tender.adapter.TenderListAdapter;
import com.zj.ydy.ui.tender.bean.CompanyBean;
import com.zj.ydy.ui.tender.bean.CompanyItemBean;
import com.zj.ydy.ui.tender.bean.LinkMan;
import com.zj.ydy.ui.tender.bean.TenderListBean;
import com.zj.ydy.ui.tender.bean.TenderListResponseBean;
import com.zj.ydy.ui.tender.bean.manager.recommend.RecommendBean;
import com.zj.ydy.ui.tender.bean.manager.recommend.RecommendItemBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 开发商主页：招标项目、招募项目、入库供应商
 */
public class DevelopCompanyMsgActivity extends BaseActivity {
    /**
     * Taken from the companyName extra. Used for the titles, the own-company check and the company
     * lookup.
     */
    private String mCompanyName;
    /**
     * Optional time extra. When it is missing or empty, tv_time is hidden.
     */
    private String mTime;
    /**
     * Starts empty, so the more links and the recruitment click check have a non-null value before
     * the lookup finishes. getCompanyMsg overwrites it with the returned idCode.
     */
    private String mIdCode = "";
    /**
     * Becomes true only when the first entry of the user's provider list names this company. It
     * decides whether the publish button shows.
     */
    private boolean isMyCompany = false;
    private ImageView mIv_logo;
    /**
     * These lists are created once and handed to their adapters. The callbacks clear and refill
     * the same instances instead of assigning new ones, then notify the adapter.
     */
    private List<LinkMan> mLinkManList = new ArrayList<LinkMan>();
    private LinkManAdapter mLinkManAdapter;
    private List<TenderListBean> tenderList = new ArrayList<TenderListBean>();
    private TenderListAdapter mTenderAdapter;
    private List<ManageItemBean> conscribeList = new ArrayList<ManageItemBean>();
    private ConscribeManageListAdapter mConscribeAdapter;
    private List<RecommendItemBean> instorageList = new ArrayList<RecommendItemBean>();
    private RecommendAdapter mInstorageAdapter;
    /**
     * Created on the first publish tap and reused after that.
     */
    private SelectPicPopupWindow menuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is set
        // makes the framework throw.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.develop_company_msg_layout);
        // Runs before the own-company check and initView, because both read mCompanyName.
        getBundle();
        //当前用户的企业
        if (BaseApplication.getAuser() != null && BaseApplication.getAuser().getProviderList() != null
                && BaseApplication.getAuser().getProviderList().size() > 0
                && BaseApplication.getAuser().getProviderList().get(0).getCompany().equals(mCompanyName)) {
            // Only the first provider entry is compared. If mCompanyName is null, equals returns
            // false, so the flag stays false.
            isMyCompany = true;
        }
        // initView must run before getCompanyMsg so that the adapters exist when the lookup
        // callback notifies them.
        initView();
        getCompanyMsg();
    }

    /**
     * Each extra is copied only when its key is present. A missing key, or no bundle at all,
     * leaves the field null.
     */
    public void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("companyName")) {
                mCompanyName = bundle.getString("companyName");
            }
            if (bundle.containsKey("time")) {
                mTime = bundle.getString("time");
            }
        }
    }

    /**
     * Wires every view, adapter and click listener before any data arrives, so all lists are still
     * empty here.
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_page_title)).setText(mCompanyName);
        ((TextView) findViewById(R.id.name_tv)).setText(mCompanyName);
        TextView timeTv = (TextView) findViewById(R.id.tv_time);
        // Both a null and an empty time hide the label.
        if (!TextUtils.isEmpty(mTime)) {
            timeTv.setText(mTime);
        } else {
            timeTv.setVisibility(View.GONE);
        }
        mIv_logo = (ImageView) findViewById(R.id.iv_logo);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //发布动态只对自己的企业开放
        View publishTv = findViewById(R.id.tv_publish);
        publishTv.setVisibility(isMyCompany ? View.VISIBLE : View.GONE);
        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuWindow == null) {
                    // headItemsOnClick receives the popup's button clicks.
                    menuWindow = new SelectPicPopupWindow(DevelopCompanyMsgActivity.this, headItemsOnClick);
                }
                // Anchored to fl_root at the bottom, centred horizontally, with no offset.
                menuWindow.showAtLocation((View) findViewById(R.id.fl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        // The contact list shares mLinkManList with its adapter. It is filled only after the
        // company lookup.
        mLinkManAdapter = new LinkManAdapter(mLinkManList, this);
        ((NoScrollListView) findViewById(R.id.gv_contact)).setAdapter(mLinkManAdapter);

        NoScrollListView tenderLv = (NoScrollListView) findViewById(R.id.tender_lv);
        mTenderAdapter = new TenderListAdapter(this, tenderList);
        tenderLv.setAdapter(mTenderAdapter);
        tenderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TenderListBean bean = mTenderAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // The tender detail screen gets the project id plus the company and project names
                // under these keys.
                bundle.putInt("id", bean.getProjectId());
                bundle.putString("companyName", bean.getCompanyName());
                bundle.putString("projectName", bean.getProjectName());
                IntentUtil.startActivity(context, MainToTenderDetailActivity2.class, bundle);
            }
        });

        NoScrollListView conscribeLv = (NoScrollListView) findViewById(R.id.conscribe_lv);
        mConscribeAdapter = new ConscribeManageListAdapter(this, conscribeList);
        conscribeLv.setAdapter(mConscribeAdapter);
        conscribeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //开发商不能查看其他开发商的招募项目
                if (isDevelor() && !mIdCode.equals(BaseApplication.getIdCode())) {
                    // Example: a use status of 7 with a different idCode stops here. A status of
                    // 5, or a developer viewing their own idCode, passes through.
                    ToastUtil.showToast(context, "抱歉,您无法查看其他开发商的招募项目");
                    return;
                }
                // Reads the row from the adapter, so the position matches what is displayed.
                ManageItemBean bean = mConscribeAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("id", bean.getProjectId());
                bundle.putString("projectName", bean.getProjectName());
                bundle.putString("companyName", bean.getCompanyName());
                IntentUtil.startActivity(context, ConscribeDetailActivity.class, bundle);
            }
        });

        NoScrollListView instorageLv = (NoScrollListView) findViewById(R.id.instorage_lv);
        mInstorageAdapter = new RecommendAdapter(this, instorageList);
        instorageLv.setAdapter(mInstorageAdapter);
        instorageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendItemBean bean = mInstorageAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // The company page takes area as a string array, so the single area is wrapped in
                // a one-element array.
                bundle.putStringArray("area", new String[]{bean.getArea()});
                bundle.putString("capital", bean.getCapital());
                bundle.putString("companyName", bean.getCompanyName());
                IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);
            }
        });

        findViewById(R.id.tender_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // mIdCode is read at click time, so a tap before the lookup finishes passes the
                // initial empty string.
                bundle.putString("idCode", mIdCode);
                bundle.putString("title", "招标项目");
                // Only the tender link sets this flag.
                bundle.putBoolean("isDevelorProject", true);
                IntentUtil.startActivity(context, DevelopBidMoreActivity.class, bundle);
            }
        });
        findViewById(R.id.conscribe_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("idCode", mIdCode);
                bundle.putString("title", "招募项目");
                IntentUtil.startActivity(context, DevelopConscribeMoreActivity.class, bundle);
            }
        });
        findViewById(R.id.instorage_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("idCode", mIdCode);
                bundle.putString("title", "入库供应商");
                IntentUtil.startActivity(context, DlInstorageMoreActivity.class, bundle);
            }
        });
    }

    /**
     * True only for use status 6, 7 or 8, bounds included. For example, 5 or 9 gives false.
     */
    private boolean isDevelor() {
        return BaseApplication.getUseStatus() >= 6 && BaseApplication.getUseStatus() <= 8;
    }

    private View.OnClickListener headItemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every button closes the popup. Only the two ids below also open a screen.
            menuWindow.dismiss();
            if (v.getId() == R.id.btn_take_photo_1) {
                IntentUtil.startActivity(context, CreateLiveActivity.class);
            } else if (v.getId() == R.id.btn_pick_photo_1) {
                IntentUtil.startActivity(context, CreateNewsActivity.class);
            }
        }
    };

    /**
     * 企业信息：logo、联系人，拿到idCode后再取三个列表
     */
    private void getCompanyMsg() {
        DialogUtil.showProgressDialog(context, "拼命加载中..");
        // Lets the user cancel the progress dialog while the lookup runs.
        DialogUtil.setPogressDialogCancelable();
        TenderApi.companyMsg(this, mCompanyName, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // Closed first, so the dialog goes away on every outcome, including failures and
                // exceptions below.
                DialogUtil.closeProgressDialog();
                try {
                    // An errorCode of -1 shows the generic fail_access text. Any other code goes
                    // on to parse the body.
                    if (errorCode != -1) {
                        CompanyBean responseBean = FastJsonUtil.parseObject(response.toString(), CompanyBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // Only the first company item is used. An empty item list leaves the
                            // page as built and fires no list requests.
                            if (responseBean.getResponse() != null && responseBean.getResponse().getItem().size() > 0) {
                                CompanyItemBean companyItemBean = responseBean.getResponse().getItem().get(0);
                                // Must be set before the three requests below, which all filter by
                                // this idCode.
                                mIdCode = companyItemBean.getIdCode();
                                if (!TextUtils.isEmpty(companyItemBean.getLogo())) {
                                    ImageLoader.getInstance().displayImage(companyItemBean.getLogo(), mIv_logo);
                                }
                                // Cleared before refilling, so a repeated lookup does not
                                // duplicate contacts. A null contact list leaves it empty.
                                mLinkManList.clear();
                                if (companyItemBean.getLinkMan() != null) {
                                    mLinkManList.addAll(companyItemBean.getLinkMan());
                                }
                                // The contact section is made visible only here, and only when the
                                // first contact has a non-empty name. Nothing in this class hides
                                // it again.
                                if (mLinkManList.size() > 0 && !TextUtils.isEmpty(mLinkManList.get(0).getName())) {
                                    findViewById(R.id.ll_contact).setVisibility(View.VISIBLE);
                                }
                                mLinkManAdapter.notifyDataSetChanged();
                                // The three requests are fired together and may finish in any
                                // order. Each callback touches only its own list and section.
                                getTenderList();
                                getConscribeList();
                                getInstorageList();
                            }
                        } else {
                            // A parsed but unsuccessful response shows the server's msg text
                            // instead.
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading msg is printed and otherwise ignored,
                    // leaving the page as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    private void getTenderList() {
        // Requests page 1 for this company's idCode, passing an empty string and -1 for the other
        // parameters.
        TenderApi.tenderManageList(context, 1, "", -1, mIdCode, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    TenderListResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), TenderListResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                        // On success the rows are replaced. On failure or an unsuccessful
                        // response, the previous rows stay.
                        tenderList.clear();
                        tenderList.addAll(responseBean.getResponse().getItem());
                    }
                }
                // Runs on every outcome, so the section shows exactly when rows exist. For
                // example, a failed first request keeps it hidden.
                findViewById(R.id.ll_tender).setVisibility(tenderList.size() > 0 ? View.VISIBLE : View.GONE);
                mTenderAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getConscribeList() {
        // Follows the same pattern as getTenderList, with two empty lists passed for the extra
        // filter parameters.
        ConscribeApi.getConscribeList(context, 1, "", -1, new ArrayList<String>(), new ArrayList<String>(), mIdCode, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    ManageBean responseBean = FastJsonUtil.parseObject(response.toString(), ManageBean.class);
                    if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                        conscribeList.clear();
                        conscribeList.addAll(responseBean.getResponse().getItem());
                    }
                }
                // Shows or hides the recruitment section on every outcome, based only on whether
                // rows are present.
                findViewById(R.id.ll_conscribe).setVisibility(conscribeList.size() > 0 ? View.VISIBLE : View.GONE);
                mConscribeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getInstorageList() {
        // Passes 1 and 3 ahead of an empty string and mIdCode, then fills the supplier section the
        // same way as the other two.
        TenderApi.developIndevelopList(context, 1, 3, "", mIdCode, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    RecommendBean responseBean = FastJsonUtil.parseObject(response.toString(), RecommendBean.class);
                    if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                        instorageList.clear();
                        instorageList.addAll(responseBean.getResponse().getItem());
                    }
                }
                // Shows or hides the supplier section on every outcome, based only on whether rows
                // are present.
                findViewById(R.id.ll_instorage).setVisibility(instorageList.size() > 0 ? View.VISIBLE : View.GONE);
                mInstorageAdapter.notifyDataSetChanged();
            }
        });
    }
}
