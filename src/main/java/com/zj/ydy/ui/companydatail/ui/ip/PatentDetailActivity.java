/*
 * Shows one patent's details from a PatentItemBean passed in the intent, with no network request
 * for the patent itself. onCreate reads the bean and the company name from the extras and binds
 * the views. refreshUI then copies the bean's fields and the company name into the text views and
 * loads the figure image. Tapping the company row looks the name up and opens one of two company
 * activities.
 */
package com.zj.ydy.ui.companydatail.ui.ip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.patent.PatentItemBean;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;
import com.zj.ydy.ui.tender.bean.CompanyBean;
import com.zj.ydy.ui.tender.bean.CompanyItemBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import java.util.List;

import org.json.JSONObject;

public class PatentDetailActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.tv_page_title)
    TextView mTvPageTitle;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_apply_code)
    TextView mTvApplyCode;
    @BindView(R.id.tv_apply_date)
    TextView mTvApplyDate;
    @BindView(R.id.tv_notice_code)
    TextView mTvNoticeCode;
    @BindView(R.id.tv_notice_date)
    TextView mTvNoticeDate;
    @BindView(R.id.tv_company_name)
    TextView mTvCompanyName;
    @BindView(R.id.ll_company)
    RelativeLayout mLlCompany;
    @BindView(R.id.tv_ange)
    TextView mTvAnge;
    @BindView(R.id.tv_invent)
    TextView mTvInvent;
    @BindView(R.id.tv_patent_type)
    TextView mTvPatentType;
    @BindView(R.id.tv_class_code)
    TextView mTvClassCode;
    @BindView(R.id.tv_class)
    TextView mTvClass;
    @BindView(R.id.tv_law_type)
    TextView mTvLawType;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.iv_figure)
    ImageView mIvFigure;
    @BindView(R.id.ll_image)
    LinearLayout mLlImage;
    /**
     * Comes from the "bean" extra. refreshUI reads it without a null check, so callers must supply
     * it.
     */
    private PatentItemBean itemBean;
    /**
     * Defaults to "-", the same placeholder the click handler treats as no company, so without the
     * extra the company row does nothing.
     */
    private String companyName = "-";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_patent_detail);
        changeStatusBarColor();
        getbundle();
        // Views are bound after getbundle, which only sets fields, and before refreshUI, which
        // needs them.
        ButterKnife.bind(this);
        refreshUI();
    }

    private void refreshUI() {

        // The page title shows the company name, or "-" if none was passed.
        mTvPageTitle.setText(companyName);
        str2TextView(itemBean.getTitle(), mTvName);
        str2TextView(itemBean.getApplicationNumber(), mTvApplyCode);
        str2TextView(itemBean.getApplicationDate(), mTvApplyDate);
        str2TextView(itemBean.getPublicationNumber(), mTvNoticeCode);
        str2TextView(itemBean.getPublicationDate(), mTvNoticeDate);
        setDate2TextView(itemBean.getTitle(), mTvCompanyName);
        // The agent, inventor and IPC lists are each flattened to one string by list2Str before
        // display.
        setDate2TextView(list2Str(itemBean.getAgent()), mTvAnge);
        setDate2TextView(list2Str(itemBean.getInventorStringList()), mTvInvent);
        setDate2TextView(itemBean.getKindCodeDesc(), mTvPatentType);
        setDate2TextView(list2Str(itemBean.getIPCList()), mTvClassCode);
        setDate2TextView(list2Str(itemBean.getIPCDesc()), mTvClass);
        setDate2TextView(itemBean.getLegalStatusDesc(), mTvLawType);
        setDate2TextView(itemBean.getAbstractX(), mTvDetail);
        ImageLoader.getInstance().displayImage(itemBean.getPatentImage(),mIvFigure );
        // This runs after the earlier setDate2TextView call on the same view, so mTvCompanyName
        // ends up showing the company name, or "-" when it is empty.
        str2TextView(companyName,mTvCompanyName);

    }

    /**
     * Joins the list elements with commas (for example ["a","b"] gives "a,b"); an empty or null
     * list gives "".
     */
    private String list2Str(List<String> list) {
        String str = "";
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    str = list.get(i);
                } else {
                    str = str + "," + list.get(i);
                }
            }
        }
        return str;
    }

    /**
     * Overrides the base version so that null or empty text shows "-"; for example, a missing
     * application date displays "-".
     */
    @Override
    protected void str2TextView(String content, TextView view) {
        if (!TextUtils.isEmpty(content)) {
            view.setText(content);
        } else {
            view.setText("-");
        }
    }


    /**
     * Without extras, itemBean stays null and companyName stays "-".
     */
    private void getbundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if(bundle.containsKey("bean")){
                itemBean = (PatentItemBean) bundle.getSerializable("bean");
            }
            if(bundle.containsKey("companyName")){
                companyName = bundle.getString("companyName");
            }


        }
    }

    @OnClick({R.id.ll_back, R.id.ll_company})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.ll_company:
                if(!"-".equals(companyName)){
                    goToDetail(companyName);
                }
                break;
        }
    }


    /**
     * Looks the company up by name and, on success, opens a page for the first match, passing its
     * companyName. An isProvider of 1 opens CompanyMsgActivity, and any other value opens
     * DevelopCompanyMsgActivity. An unsuccessful body returns silently, an empty result or a
     * failed request shows a toast, and exceptions are only printed.
     */
    private void goToDetail(String name) {
        TenderApi.companyMsg(PatentDetailActivity.this
                , name, new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        try {

                            if (errorCode != -1) {
                                CompanyBean companyBean = FastJsonUtil.parseObject(response.toString(), CompanyBean.class);
                                if (companyBean == null || !companyBean.isSuccess()) {
                                    return;
                                }
                                // The null check covers only the response; a null item list throws
                                // and is caught below.
                                if (companyBean.getResponse() != null &&  companyBean.getResponse().getItem().size() > 0) {
                                    CompanyItemBean itemBean = companyBean.getResponse().getItem().get(0);
                                    Bundle nameBundle = new Bundle();
                                    nameBundle.putString("companyName", itemBean.getCompanyName());

                                    if(itemBean.getIsProvider() == 1){
                                        IntentUtil.startActivity(context, CompanyMsgActivity.class,nameBundle);
                                    }else {
                                        IntentUtil.startActivity(context, DevelopCompanyMsgActivity.class,nameBundle);
                                    }

                                } else {
                                    ToastUtil.showToast(context, "获取数据失败");
                                }
                            } else {
                                ToastUtil.showToast(context, getString(R.string.fail_access));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
