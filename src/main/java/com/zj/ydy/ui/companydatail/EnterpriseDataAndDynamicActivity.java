/*
 * Company data menu that groups detail screens into four grids: basic, risk, intellectual property
 * and operations. getBundle reads idCode and name, and initView binds each NoScrollGridView to an
 * adapter over its list and shows the two values. getCompanySystem asks EnterpriseApi for the
 * company by name and fills the top fields when the reply arrives. initUiData then fills the four
 * lists with labels. A tap passes the item's key to onUiItemClick, which compares it with the
 * label strings and opens the matching screen with idCode and, for most screens, the company name.
 */
package com.zj.ydy.ui.companydatail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollGridView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.BigDataUiItemAdapter;
import com.zj.ydy.ui.companydatail.bean.UiForBigDataBean;
import com.zj.ydy.ui.companydatail.ui.base.DoubtRelationActivity;
import com.zj.ydy.ui.companydatail.ui.base.EnterpriseReportActivity;
import com.zj.ydy.ui.companydatail.ui.base.HistoryChangeActivity;
import com.zj.ydy.ui.companydatail.ui.base.InvestmentBindActivity;
import com.zj.ydy.ui.companydatail.ui.base.LegalPersonMsgActivity;
import com.zj.ydy.ui.companydatail.ui.ip.BrandActivity;
import com.zj.ydy.ui.companydatail.ui.ip.CopyrightActivity;
import com.zj.ydy.ui.companydatail.ui.ip.PatentActivity;
import com.zj.ydy.ui.companydatail.ui.operate.EnterpriseNewsActivity;
import com.zj.ydy.ui.companydatail.ui.operate.RecruitmentActivity;
import com.zj.ydy.ui.companydatail.ui.risk.AbnormalOperationActivity;
import com.zj.ydy.ui.companydatail.ui.risk.CourtNoticeActivity;
import com.zj.ydy.ui.companydatail.ui.risk.CreditLostActivity;
import com.zj.ydy.ui.companydatail.ui.risk.EnforcedPersonActivity;
import com.zj.ydy.ui.companydatail.ui.risk.OpenCourtActivity;
import com.zj.ydy.ui.enterprise.EnterpriseShowActivity;
import com.zj.ydy.ui.enterprise.bean.EnterpriseMsgBean;
import com.zj.ydy.ui.enterprise.bean.EnterpriseMsgResquseBean;
import com.zj.ydy.ui.enterprise.http.EnterpriseApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 企业大数据
 *
 */
public class EnterpriseDataAndDynamicActivity extends BaseActivity {
	/**
	 * The four lists are handed to the adapters by reference in initView, so items added later
	 * show up only after notifyDataSetChanged.
	 */
	private List<UiForBigDataBean> baseUiList = new ArrayList<UiForBigDataBean>();
	private List<UiForBigDataBean> riskUiList = new ArrayList<UiForBigDataBean>();
	private List<UiForBigDataBean> ipUiList = new ArrayList<UiForBigDataBean>();
	private List<UiForBigDataBean> operateUiList = new ArrayList<UiForBigDataBean>();
	private BigDataUiItemAdapter mBaseAdapter;
	private BigDataUiItemAdapter mRiskAdapter;
	private BigDataUiItemAdapter mIpAdapter;
	private BigDataUiItemAdapter mOperateAdapter;
	/**
	 * Both default to "" so the TextViews and bundles get a value even when the Intent lacks the
	 * extras.
	 */
	private String idCode = "";
	private String name = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
	     setContentView(R.layout.enterprise_big_data_layout);
	     
	     changeStatusBarColor();

	     getBundle();
	     
	     // initView must run before initUiData, because it creates the adapters that initUiData
	     // notifies; reversed, mBaseAdapter would still be null.
	     initView();
	     
	     // The request is asynchronous, so the grids are filled by initUiData before the top
	     // fields arrive.
	     getCompanySystem();
	     
	     initUiData();
	}
	
	//获取上一页面传递值
	private void getBundle(){
		Bundle bundle =  getIntent().getExtras();
		if(null != bundle){
			if(bundle.containsKey("idCode")){
				idCode = bundle.getString("idCode");
			}
			if(bundle.containsKey("name")){
				name = bundle.getString("name");
			}
		}
	}
	
	private void initView() {
		NoScrollGridView base_msg_gv = (NoScrollGridView) findViewById(R.id.base_msg_gv);
		NoScrollGridView risk_msg_gv = (NoScrollGridView) findViewById(R.id.risk_msg_gv);
		NoScrollGridView ip_msg_gv = (NoScrollGridView) findViewById(R.id.ip_msg_gv);
		NoScrollGridView operating_msg_gv = (NoScrollGridView) findViewById(R.id.operating_msg_gv);
		
		mBaseAdapter = new BigDataUiItemAdapter(context, baseUiList);
		mRiskAdapter = new BigDataUiItemAdapter(context, riskUiList);
		mIpAdapter = new BigDataUiItemAdapter(context, ipUiList);
		mOperateAdapter = new BigDataUiItemAdapter(context, operateUiList);
		
		base_msg_gv.setAdapter(mBaseAdapter);
		risk_msg_gv.setAdapter(mRiskAdapter);
		ip_msg_gv.setAdapter(mIpAdapter);
		operating_msg_gv.setAdapter(mOperateAdapter);

		base_msg_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same list the adapter shows, so the key belongs to the
				// tapped cell.
				onUiItemClick(baseUiList.get(position).getUiKey());
			}
		});
		
		risk_msg_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onUiItemClick(riskUiList.get(position).getUiKey());
			}
		});
		
		ip_msg_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onUiItemClick(ipUiList.get(position).getUiKey());
			}
		});
		
		operating_msg_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onUiItemClick(operateUiList.get(position).getUiKey());
			}
		});
		
		((TextView) findViewById(R.id.body_idcode_tv)).setText(idCode);
		((TextView) findViewById(R.id.name_tv)).setText(name);
	}
	
	//获取企业信息
	private void getCompanySystem(){
		// The lookup is by company name, not idCode, so an empty name sends an empty query.
		EnterpriseApi.enterpriseMessage(context, name, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject jsonObject, int resultCode) {
				try {
					// A resultCode of -1 shows fail_access; parse or field errors anywhere in the
					// block are caught and only logged.
					if (resultCode != -1) {
						EnterpriseMsgResquseBean responseBean = FastJsonUtil.parseObject(jsonObject.toString(), EnterpriseMsgResquseBean.class);
						// A reply that is not successful or has no response shows the server's
						// "msg" instead of filling the header.
						if (null != responseBean && responseBean.isSuccess() && null != responseBean.getResponse()) {
							// Only the first item is used. An empty item list leaves the top
							// fields as the layout set them, with no message.
							if (responseBean.getResponse().getItem().size() > 0) {
								// refreshTopUi shows "-" for each empty field except status, which
								// is left blank.
								refreshTopUi((EnterpriseMsgBean) responseBean.getResponse().getItem().get(0));
							}
						}else {
							ToastUtil.showToast(context, jsonObject.getString("msg"));
						}
					}else {
						ToastUtil.showToast(context, getString(R.string.fail_access));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	//刷新顶部ui
	private void refreshTopUi(EnterpriseMsgBean mBean){
		((TextView) findViewById(R.id.company_type)).setText(TextUtils.isEmpty(mBean.getEconKind()) ? "-" : mBean.getEconKind());
		((TextView) findViewById(R.id.company_status)).setText(TextUtils.isEmpty(mBean.getStatus()) ? "" : mBean.getStatus());
		((TextView) findViewById(R.id.refresh_tv)).setText(TextUtils.isEmpty(mBean.getUpdatedDate()) ? "-" : mBean.getUpdatedDate());
		((TextView) findViewById(R.id.legal_person_name_tv)).setText(TextUtils.isEmpty(mBean.getOperName()) ? "-" : mBean.getOperName());
		((TextView) findViewById(R.id.registered_capital_tv)).setText(TextUtils.isEmpty(mBean.getRegistCapi()) ? "-" : mBean.getRegistCapi());
		((TextView) findViewById(R.id.set_up_time_tv)).setText(TextUtils.isEmpty(mBean.getStartDate()) ? "-" : mBean.getStartDate());
	}
	
	//初始化ui数据
	private void initUiData() {
		// The order of adds is the order of the grid cells; each label must match a string in
		// onUiItemClick to open anything.
		baseUiList.add(new UiForBigDataBean("工商信息", 0));
		baseUiList.add(new UiForBigDataBean("投资关系", 0));
		baseUiList.add(new UiForBigDataBean("法人信息", 0));
		baseUiList.add(new UiForBigDataBean("历史变更", 0));
		baseUiList.add(new UiForBigDataBean("企业年报", 0));
		baseUiList.add(new UiForBigDataBean("疑似关系", 0));
		
		riskUiList.add(new UiForBigDataBean("失信信息", 0));
		riskUiList.add(new UiForBigDataBean("被执行人", 0));
		riskUiList.add(new UiForBigDataBean("法院公告", 0));
		riskUiList.add(new UiForBigDataBean("经营异常", 0));
		riskUiList.add(new UiForBigDataBean("开庭公告", 0));
		// An empty label adds a cell that matches no branch in onUiItemClick, so tapping it does
		// nothing.
		riskUiList.add(new UiForBigDataBean("", 0));
		
		ipUiList.add(new UiForBigDataBean("专利", 0));
		ipUiList.add(new UiForBigDataBean("商标", 0));
		ipUiList.add(new UiForBigDataBean("著作权", 0));
		
		operateUiList.add(new UiForBigDataBean("新闻", 0));
		// Same as the risk list: the empty-label cell opens nothing when tapped.
		operateUiList.add(new UiForBigDataBean("", 0));
		
		// Needed because the lists were filled after the adapters were attached; without it the
		// grids stay empty.
		mBaseAdapter.notifyDataSetChanged();
		mRiskAdapter.notifyDataSetChanged();
		mIpAdapter.notifyDataSetChanged();
		mOperateAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Each label is distinct, so at most one branch matches. For example, "法院公告" puts idCode and
	 * companyName into the bundle and opens CourtNoticeActivity. A key that matches nothing opens
	 * no screen.
	 */
	private void onUiItemClick(String key){
		Bundle bundle = new Bundle();
		bundle.putString("idCode", idCode);
		
		// This screen and the news screen receive the company name under "name" rather than
		// "companyName", and this one also gets "unNeedTop" = true.
		if ("工商信息".equals(key)) {
			bundle.putString("name", name);//企业名字
			bundle.putBoolean("unNeedTop", true);
			IntentUtil.startActivity(context, EnterpriseShowActivity.class, bundle);
		}
		
		// The legal-person screen, the credit, abnormal-operation and enforced-person screens and
		// the annual-report screen receive only idCode.
		if ("法人信息".equals(key)) {
			IntentUtil.startActivity(context, LegalPersonMsgActivity.class, bundle);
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
			bundle.putString("companyName", name);
			IntentUtil.startActivity(context, CourtNoticeActivity.class, bundle);
		}
		
		if ("开庭公告".equals(key)) {
			bundle.putString("companyName", name);
			IntentUtil.startActivity(context, OpenCourtActivity.class, bundle);
		}
		
		if ("商标".equals(key)) {
			bundle.putString("companyName", name);
			IntentUtil.startActivity(context, BrandActivity.class, bundle);
		}
		
		if ("著作权".equals(key)) {
			bundle.putString("companyName", name);
			IntentUtil.startActivity(context, CopyrightActivity.class, bundle);
		}
		
		if ("投资关系".equals(key)) {
			bundle.putString("companyName", name);
			IntentUtil.startActivity(context, InvestmentBindActivity.class, bundle);
		}
		
		if ("历史变更".equals(key)) {
			bundle.putString("companyName", name);
			IntentUtil.startActivity(context, HistoryChangeActivity.class, bundle);
		}
		
		if ("企业年报".equals(key)) {
			IntentUtil.startActivity(context, EnterpriseReportActivity.class, bundle);
		}
		
		if ("疑似关系".equals(key)) {
			bundle.putString("companyName", name);
			IntentUtil.startActivity(context, DoubtRelationActivity.class, bundle);
		}
		
		if ("新闻".equals(key)) {
			bundle.putString("name", name);//企业名字
			IntentUtil.startActivity(context, EnterpriseNewsActivity.class, bundle);
		}
		
		if ("专利".equals(key)) {
			bundle.putString("companyName", name);
			IntentUtil.startActivity(context, PatentActivity.class, bundle);
		}
		
		if ("招聘".equals(key)) {
			IntentUtil.startActivity(context, RecruitmentActivity.class, bundle);
		}
	}
}
