/*
 * Shows extra details and a product list for the company given by the "idCode" and "companyName"
 * intent extras. After the title is set from the name and the adapter is attached to mList, two
 * independent requests start. getData fills contact and profile fields from the first returned
 * record, and getProdutData appends the returned products to mList. An empty or failed detail
 * response swaps the body for the empty-state layout, while an empty product response only hides
 * the product section. Tapping a product passes it as the Serializable extra "bean" to
 * ProductDetailActivity.
 */
package com.zj.ydy.ui.companydatail.ui.base;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.MoreProductAdapter;
import com.zj.ydy.ui.companydatail.bean.MoreCompanyMsgBean;
import com.zj.ydy.ui.companydatail.bean.MoreCompanyMsgResponseBean;
import com.zj.ydy.ui.companydatail.bean.MoreProductBean;
import com.zj.ydy.ui.companydatail.bean.MoreProductResponseBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 企业更多信息界面
 */
public class MoreMsgActivity extends BaseActivity {

	/**
	 * Sent with both requests; stays "" when the extra is absent.
	 */
	private String idCode = "";
	private MoreProductAdapter mAdapter;
	private String name = "";
	/**
	 * Shared by the adapter and the click listener; rows are only ever appended.
	 */
	private List<MoreProductBean> mList = new ArrayList<MoreProductBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_company_msg_more);
		changeStatusBarColor();
		getBundle();
		initView();
		// The two requests are not chained; each callback updates its own views, so they may
		// finish in either order.
		getData();
		getProdutData();
	}

	/**
	 * Also sets the title, falling back to "更多信息" when no company name was passed or it is empty.
	 */
	private void getBundle() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			if (mBundle.containsKey("idCode")) {
				idCode = mBundle.getString("idCode");
			}
			if (mBundle.containsKey("companyName")) {
				name = mBundle.getString("companyName");
			}
		}
		((TextView) findViewById(R.id.title_tv)).setText(TextUtils
				.isEmpty(name) ? "更多信息" : name);
	}

	private void initView() {
		mAdapter = new MoreProductAdapter(context, mList);
		((NoScrollListView) findViewById(R.id.product_lv))
				.setAdapter(mAdapter);
		((NoScrollListView) findViewById(R.id.product_lv))
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Bundle bundle=new Bundle();
						// The cast relies on MoreProductBean being Serializable;
						// ProductDetailActivity reads it back under the same "bean" key.
						bundle.putSerializable("bean", (Serializable) mList.get(position));
						IntentUtil.startActivity(context, ProductDetailActivity.class, bundle);
					}
				});
	}

	private void getData() {
		CompanyApi.getMoreMsg(context, idCode, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				MoreCompanyMsgResponseBean responseBean = null;
				// errorCode -1 marks a failed request; any other value is parsed.
				if (errorCode != -1) {
					responseBean = FastJsonUtil.parseObject(
							response.toString(),
							MoreCompanyMsgResponseBean.class);
					if (responseBean != null && responseBean.isSuccess()) {
						if (responseBean.getResponse().getItem() != null
								&& responseBean.getResponse().getItem().size() > 0) {
							// Only the first record is displayed.
							setDataToUi(responseBean.getResponse().getItem()
									.get(0));
						} else {
							// An empty item list, an unsuccessful response and a failed request
							// all end in the same empty-state view.
							findViewById(R.id.big_data_empty_ll).setVisibility(
									View.VISIBLE);
							findViewById(R.id.body_ll).setVisibility(View.GONE);
						}
					} else {
						findViewById(R.id.big_data_empty_ll).setVisibility(
								View.VISIBLE);
						findViewById(R.id.body_ll).setVisibility(View.GONE);
					}
				} else {
					findViewById(R.id.big_data_empty_ll).setVisibility(
							View.VISIBLE);
					findViewById(R.id.body_ll).setVisibility(View.GONE);
				}
			}
		});
	}

	private void getProdutData() {
		CompanyApi.getMoreProductMsg(context, idCode,
				new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl,
											JSONObject response, int errorCode) {
						MoreProductResponseBean responseBean = null;
						if (errorCode != -1) {
							responseBean = FastJsonUtil.parseObject(
									response.toString(),
									MoreProductResponseBean.class);
							if (responseBean != null
									&& responseBean.isSuccess()) {
								if (responseBean.getResponse().getItem() != null
										&& responseBean.getResponse().getItem()
										.size() > 0) {
									// Appends to mList; with a single request per onCreate the
									// list starts empty, so no rows repeat.
									mList.addAll(responseBean.getResponse()
											.getItem());
									mAdapter.notifyDataSetChanged();
								} else {
									// Only the product section is hidden; the company details stay
									// visible.
									findViewById(R.id.product_ll)
											.setVisibility(View.GONE);
								}
							} else {
								findViewById(R.id.product_ll).setVisibility(
										View.GONE);
							}
						} else {
							// On a failed product request the section stays visible with an empty
							// list and only a toast is shown.
							ToastUtil.showToast(context,
									getString(R.string.fail_access));
						}
					}
				});
	}

	private void setDataToUi(MoreCompanyMsgBean bean) {
		str2TextView(bean.getTel(), (TextView) findViewById(R.id.phone_tv));
		str2TextView(bean.getEmail(), (TextView) findViewById(R.id.email_tv));
		str2TextView(bean.getWebSite(),
				(TextView) findViewById(R.id.webSite_tv));
		str2TextView(bean.getAddress(), (TextView) findViewById(R.id.address_tv));

		str2TextView(bean.getHangye(), (TextView) findViewById(R.id.hangye_tv));
		str2TextView(bean.getTags(), (TextView) findViewById(R.id.tags_tv));
		str2TextView(bean.getContent(), (TextView) findViewById(R.id.content_tv));
		// content_tv was just filled with the raw text; when the content is non-empty it is
		// replaced here by the Html.fromHtml rendering so markup is shown formatted.
		if(!TextUtils.isEmpty(bean.getContent())){
			((TextView)findViewById(R.id.content_tv)).setText(Html.fromHtml(bean.getContent()));
		}
	}

}
