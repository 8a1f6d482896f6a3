/*
 * Wallet home screen that shows the balance and the first page of transactions. It also offers
 * withdrawal, the full history, balance instructions, and a popup to set or change the payment
 * password. onResume and pull-down both call moneyDetail, which requests page 1, updates the
 * balance text and the list, and then calls checkBinding whenever errorCode is not -1.
 * checkBinding fills is_password_binding and phone, which both setOrChangePsw and getMoney read.
 * Until that call succeeds these fields hold -1 and null, so what the click handlers do depends on
 * that order.
 */
package com.zj.ydy.ui.wallet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zj.hlj.adapter.wallet.WalletDetailAdapter;
import com.zj.hlj.bean.wallet.BindingMessage;
import com.zj.hlj.bean.wallet.CheckBindingResponBean;
import com.zj.hlj.bean.wallet.MoneyDetail;
import com.zj.hlj.bean.wallet.MoneyDetailResponBean;
import com.zj.hlj.http.pay.AppToPayApi;
import com.zj.hlj.popwindow.WalletMorePopupWindow;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.NumAnim;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private LinearLayout back;
	private LinearLayout	ll_more;
	private TextView	moreDetails,balabceTv,balance_instructions;
	private Button set_money_btn;
	private ImageView get_money_btn;
	private PullToRefreshScrollView scrollView;
	private WalletDetailAdapter adapter;
	private WalletMorePopupWindow mPopupWindow;
	private List<MoneyDetail> detailList =new ArrayList<MoneyDetail>();
	/**
	 * Stays -1 until checkBinding sets it. Here 0 means no password has been set, and any other
	 * value takes the change or withdraw path.
	 */
	public int is_password_binding = -1;
	/**
	 * Mobile number from the first binding entry returned by checkBinding. It is null until then,
	 * and while it is empty the code screen is not opened.
	 */
	private String phone;
	private List<BindingMessage> item = new ArrayList<BindingMessage>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_wallet_layout);
		changeStatusBarColor();
		context = this;
		initView();
		setListener();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		balabceTv = (TextView)findViewById(R.id.balabceTv);
		balance_instructions=(TextView)findViewById(R.id.balance_instructions); 
		set_money_btn=(Button)findViewById(R.id.set_money_btn);
		get_money_btn=(ImageView)findViewById(R.id.get_money_btn);
		moreDetails =(TextView)findViewById(R.id.more_tv);
		scrollView=(PullToRefreshScrollView)findViewById(R.id.scrollView);
		// Passes false as the adapter's second argument, unlike the full history screen, and
		// shares detailList with the adapter.
		adapter = new WalletDetailAdapter(context,false,detailList);
		// A NoScrollListView sits inside the pull-to-refresh scroll view and shows the page-1
		// rows.
		NoScrollListView	transaction_details=(NoScrollListView)findViewById(R.id.transaction_details);
		transaction_details.setAdapter(adapter);
	}

	private void setListener() {
		back.setOnClickListener(this);
		ll_more.setOnClickListener(this);
		balabceTv.setOnClickListener(this);
		set_money_btn.setOnClickListener(this);
		get_money_btn.setOnClickListener(this);
		moreDetails.setOnClickListener(this);
		balance_instructions.setOnClickListener(this);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				moneyDetail();
			}
			// Pull-up does nothing here; paging through older records is done in
			// MoneyRecordActivity.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back from the withdrawal or password screens
		// refreshes both the balance and the binding state.
		moneyDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.ll_back: 
			finish();
			break;
		case R.id.ll_more: 
			// The popup is created once and then reused. Its inner click listener routes to
			// setOrChangePsw.
			if (mPopupWindow == null) {
				mPopupWindow = new WalletMorePopupWindow(this, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setOrChangePsw();
					}
				});
				mPopupWindow.showAsDropDown(ll_more);
			}else{
				mPopupWindow.showAsDropDown(ll_more);
			}
			break;
		case R.id.balance_instructions: 
			IntentUtil.startActivity(context, BalanceInstructionsActivity.class);
			break; 
		case R.id.get_money_btn:	//立即提现
			getMoney();
			break;
		case R.id.more_tv: 		//更多记录
			IntentUtil.startActivity(context,MoneyRecordActivity.class);
			break; 
		default:
			break;
		}
	}

	/**
	 * Builds the bundle for WalletGetCodeActivity. isSetPsw is true only when is_password_binding
	 * is 0, so the unknown -1 state is treated as a change. Navigation is skipped while phone is
	 * empty, but the popup is still dismissed.
	 */
	public void setOrChangePsw(){
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		if(is_password_binding == 0){
			bundle.putBoolean("isSetPsw", true);
		}else{ 
			bundle.putBoolean("isSetPsw", false);
		}
		if (!TextUtils.isEmpty(phone)) {
			IntentUtil.startActivity(context,WalletGetCodeActivity.class,bundle); 
		}
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}
	
	private void getMoney() {
		// When no password is set (0), withdrawal first goes to the code screen in set mode; any
		// other value goes straight to GetMoneyActivity.
		if(is_password_binding == 0){
			Bundle bundle = new Bundle();
			bundle.putString("phone", phone);
			bundle.putBoolean("isSetPsw", true);
			if (!TextUtils.isEmpty(phone)) {
				IntentUtil.startActivity(context,WalletGetCodeActivity.class,bundle); 
			} 
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("phone", phone);
			// Drops the first character, which is the ￥ prefix written in moneyDetail. For
			// example, "￥12.50" is passed on as "12.50".
			bundle.putString("money", balabceTv.getText().toString().substring(1, balabceTv.getText().length()));
			IntentUtil.startActivity(context,GetMoneyActivity.class,bundle); 
		}
	}

	private void moneyDetail() {
		// Always requests page 1 with size 10, so this screen shows only the first page of ten.
		AppToPayApi.moneyDetailList(context, 1,10, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response,int errorCode) {
				if (errorCode != -1) {
					try {
						MoneyDetailResponBean responBean = FastJsonUtil.parseObject(response.toString(),MoneyDetailResponBean.class);
						if (responBean != null && responBean.isSuccess()) {
							// The balance is the response total_fee with a ￥ prefix; getMoney
							// later strips that prefix.
							balabceTv.setText(String.format("￥%s", responBean.getResponse().getTotal_fee()));
							if(responBean.getResponse().getItem() != null && responBean.getResponse().getItem().size() >= 0){
								detailList.clear();
								detailList.addAll(responBean.getResponse().getItem()); 
								// The "more" row is made visible once the list has at least one
								// entry.
								if(detailList.size()>0){
									findViewById(R.id.more_ll).setVisibility(View.VISIBLE);
								}
								adapter.notifyDataSetChanged();
							}
							// The count-up animation runs only for totals above 1. For example,
							// 0.5 stays as the static text set above, while 25 is animated. A
							// non-numeric total throws and is caught below.
							if(Float.valueOf(responBean.getResponse().getTotal_fee())>1){
								NumAnim.startAnim(balabceTv,Float.valueOf(responBean.getResponse().getTotal_fee()));
							}
						} else {
							ToastUtil.showToast(context, "获取数据失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Called whenever errorCode is not -1, even after a parse exception above, so
					// the binding state is refreshed separately from the balance.
					checkBinding();
				} else {
					ToastUtil.showToast(context, "获取数据失败");
				}
				// Runs in both branches so the pull indicator is released.
				scrollView.onRefreshComplete();
			}
		});
	}
	
	private void checkBinding() {
		AppToPayApi.checkBinding(context, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				if (errorCode != -1) {
					try {
						CheckBindingResponBean responBean = FastJsonUtil.parseObject(response.toString(),CheckBindingResponBean.class);
						if (responBean != null && responBean.isSuccess()) {
							// This value is read later by setOrChangePsw and getMoney.
							is_password_binding =responBean.getResponse().getIs_password_binding();
							List<BindingMessage>	messageList = responBean.getResponse().getItem();
	                        // Only a non-empty list replaces item and phone; an empty list keeps
	                        // the previous values.
	                        if(messageList != null&& messageList.size() > 0){ 
	                        	item.clear();
	                        	item.addAll(messageList);
	                        	phone	= item.get(0).getMobile();
	                        }
						} else {
							// Shows the server's msg field. If that field is missing, getString
							// throws JSONException, which the catch below handles.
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
}
