/*
 * Result screen shown after a payment, with two actions: the confirm text closes the screen, and
 * the check button opens MyWalletActivity to view the balance.
 */
package com.zj.ydy.ui.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.R;

public class PayOnRespActivity extends BaseActivity implements View.OnClickListener{

	private TextView confirm_tv;
	private Button check_money;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_onresp_layout);
		changeStatusBarColor();
		context = this;
		initView();
		setListener();
	}
	
	private void initView(){
		confirm_tv =(TextView)findViewById(R.id.confirm_tv);
		check_money=(Button)findViewById(R.id.check_money); 
	}
	
	
	private void setListener(){
		confirm_tv.setOnClickListener(this);
		check_money.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; only the two views registered in setListener send clicks here.
		switch (v.getId()){
		case R.id.confirm_tv:
			finish();
			break; 
		case R.id.check_money:
			IntentUtil.startActivity(context,MyWalletActivity.class);
			break; 
		default:
			break;
		}
	}

}
