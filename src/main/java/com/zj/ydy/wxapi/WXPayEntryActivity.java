/*
 * Receives the result of a WeChat payment started elsewhere: onCreate and onNewIntent both hand
 * the launching intent to the IWXAPI, which calls back onResp. A successful payment is routed by
 * the string stored under last_pay_type in the pay_type preferences. The transfer case sets a
 * static flag on TransferAccountsActivity, the top-up case shows a result screen, two further
 * cases send broadcasts, and anything else shows a toast and closes. Cancellation and other errors
 * show a toast and finish.
 */
package com.zj.ydy.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.wallet.MyWalletActivity;
import com.zj.ydy.ui.wallet.usedInChat.TransferAccountsActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler,OnClickListener{
	
    /**
     * Created in onCreate; onNewIntent relies on it already existing, which holds because that
     * callback only reaches a created activity.
     */
    private IWXAPI api;
	private TextView confirm_tv;
	private Button check_money;
	
	private Context context;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Keeps getIntent in step with the newest delivery, and passes the new intent to the SDK
		// so a later result reaching this instance still triggers onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}


	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付回调
		if (resp.getType() == 5) {
			SharedPreferences payTypePref = getSharedPreferences("pay_type", Context.MODE_PRIVATE);
			// The stored type is only read here and never cleared, so it applies to every later
			// callback until something else overwrites it.
			String payType = payTypePref.getString("last_pay_type", null);
			if(resp.errCode == 0){
				
				if(!TextUtils.isEmpty(payType)){
					if("转账".equals(payType)){
						TransferAccountsActivity.WXPayIsOK = true;
						finish();
					}else if("充值".equals(payType)){
						// Only this case keeps the activity open; initView must run first because
						// setListener uses the views it looks up.
						initView();
						setListener();
					}else if("车险".equals(payType)){
				        Log.i("insure", "微信支付成功，回调中发送广播");
				        // The two broadcast cases differ only in their action string; each sends
				        // isPay true and then finishes.
				        Intent intent = new Intent("com.yq.yh.carinsurance.pay.success");
			        	intent.putExtra("isPay",true);
			        	context.sendBroadcast(intent);
			        	finish();
					}else if("违章".equals(payType)){
				        Log.i("insure", "微信支付成功，回调中发送广播");
				        Intent intent = new Intent("com.yq.yh.violation.pay.success");
			        	intent.putExtra("isPay",true);
			        	context.sendBroadcast(intent);
			        	finish();
					}else{
						ToastUtil.showToast(this,"支付成功");
						finish();
					}
				}else{
					ToastUtil.showToast(this,"支付成功");
					finish();
				}
			}else if(resp.errCode == -2){
				//failpay
				cancelWXPay();
				ToastUtil.showToast(this, "您已取消支付！");
				finish();
			}else{
				//failpay
				cancelWXPay();
				// Reached for any errCode other than 0 and -2.
				ToastUtil.showToast(this, "支付失败");
				finish();
			}
		}
	}
	
	private void cancelWXPay() {
	}

	
	private void initView() {
		setContentView(R.layout.pay_onresp_layout);
		confirm_tv = (TextView) findViewById(R.id.confirm_tv);
		check_money = (Button) findViewById(R.id.check_money);
	}
	
	private void setListener() {
		confirm_tv.setOnClickListener(this);
		check_money.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_tv:
			finish();
			break;
		case R.id.check_money:
			// 查看我的钱包
			IntentUtil.startActivity(this, MyWalletActivity.class);
			break;
		default:
			break;
		}
	}

}
