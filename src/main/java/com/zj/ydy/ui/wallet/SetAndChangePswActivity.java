/*
 * Entry screen for setting or changing the payment password. getBundle reads is_password_binding,
 * is_mobile_binding and phone from the launching intent, keeping -1 or null when an extra is
 * absent. It runs before initView, which picks the label from is_password_binding: 1 shows the
 * change text, and any other value shows the set text. Tapping the row opens phone binding when
 * is_mobile_binding is 0, and otherwise opens code verification with the phone number. Both
 * screens are started for a result, and an OK result from either one closes this screen.
 */
package com.zj.ydy.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.R;

//设置或修改支付密码
public class SetAndChangePswActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Request codes that tell the two child screens apart in onActivityResult.
	 */
	private final int GETCODE_TO_SETPSW = 100;
	private final int BINDING_PHONE = 101;
	private Bundle bundle;
	private Context context;
	
	private LinearLayout back;
	private LinearLayout handle_psw;
	private TextView ll_txt;
	private	int is_password_binding = -1;
	private	int	is_mobile_binding	=	-1;
	private String	phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_and_change_paypsw);
		changeStatusBarColor();
		context = this;
		getBundle();
		initView();
		setListener();
	}
	private void getBundle() {
		 bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("is_password_binding")) {
				// The containsKey checks keep the -1 or null defaults when a key is missing from
				// the launching intent.
				is_password_binding = getIntent().getIntExtra("is_password_binding", -1);
			}
			if (bundle.containsKey("is_mobile_binding")) {
				is_mobile_binding = getIntent().getIntExtra("is_mobile_binding", -1);
			}
			if (bundle.containsKey("phone")) {
				phone = getIntent().getStringExtra("phone");
			}
		}
	}
	private void initView() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		handle_psw = (LinearLayout) findViewById(R.id.handle_psw);
		ll_txt = (TextView) findViewById(R.id.ll_txt);
		
		if(is_password_binding ==1){
			ll_txt.setText("修改支付密码");
		}else{
			ll_txt.setText("设置支付密码");
		}
	}

	private void setListener() {
		back.setOnClickListener(this);
		handle_psw.setOnClickListener(this);
	}

	private	void setOrChangePsw(){
		// Only exactly 0 routes to phone binding, so an absent flag (-1) takes the code path. Both
		// branches pass isSetPsw true, even when the label reads "change".
		if(is_mobile_binding == 0){
			Bundle bundle = new Bundle();
			bundle.putBoolean("isSetPsw", true);//设置密码
			IntentUtil.startActivityForResult(context,BindingPhoneActivity.class,BINDING_PHONE,bundle); 
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("phone", phone);
			bundle.putBoolean("isSetPsw", true);//设置密码
			// With an empty phone nothing is started, so the tap has no visible effect.
			if (!TextUtils.isEmpty(phone)) {
				IntentUtil.startActivityForResult(context,GetCodeSetPswActivity.class,GETCODE_TO_SETPSW,bundle); 
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.handle_psw: //设置或修改支付密码
			setOrChangePsw();
	        break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Any result other than OK, for example a cancel, leaves this screen open.
		 if(requestCode == BINDING_PHONE && resultCode == Activity.RESULT_OK){
			 finish();
		 }
		 if(requestCode == GETCODE_TO_SETPSW && resultCode == Activity.RESULT_OK){
			 finish();
		 }
	 }
}
