/*
 * Shows one account record passed as a serializable "bean" extra, with its subject, amount,
 * handler, the recorder's group display name and its remarks. Tapping the recorder row opens that
 * user's detail page within the record's group. When the extra is missing, bean stays null, the
 * fields keep their layout text and the tap does nothing.
 */
package com.zj.hlj.ui.group.accounts;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zj.hlj.bean.committee.BooksBean;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.NickUtil;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.ydy.R;

public class AccountsDetailsActivity extends BaseActivity {

	private LinearLayout back, ll_bookkeeping;
	private TextView project, money, managers, bookkeeping, advice, time;
	private Context context;
	private Bundle bundle;
	/**
	 * Stays null unless getBundle finds "bean", and initData and the row click both check it.
	 */
	private BooksBean bean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accounts_details_activity);
		changeStatusBarColor();
		getBundle();
		initView();
		initData();
	}

	private void getBundle() {
		bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("bean")) {
			bean = (BooksBean) bundle.getSerializable("bean");
		}
	}

	private void initView() {
		context = this;
		back = (LinearLayout) findViewById(R.id.ll_back);
		project = (TextView) findViewById(R.id.accounts_details_project);
		money = (TextView) findViewById(R.id.accounts_details_money);
		managers = (TextView) findViewById(R.id.accounts_details_managers);
		bookkeeping = (TextView) findViewById(R.id.accounts_details_bookkeeping);
		ll_bookkeeping = (LinearLayout) findViewById(R.id.ll_bookkeeping);
		advice = (TextView) findViewById(R.id.accounts_details_advice);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				AccountsDetailsActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		ll_bookkeeping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(bean!=null){
					// Passes the record's user id and group id, so the detail page opens for this
					// group.
					PageJumplUtil.getInstance(context).toUserDetailActivity(bean.getWkId(), bean.getComId());
				}
			}
		});
	}

	private void initData() {
		if (bean != null) {
			// Appending "" turns a null getter result into the visible text "null".
			project.setText(bean.getSubject() + "");
			money.setText(bean.getAmount() + "");
			managers.setText(bean.getManagers() + "");
			// The recorder's name is resolved through NickUtil from the stored name, the group id
			// and the user id, not shown as stored.
			bookkeeping.setText(NickUtil.getInstance(context).getGroupShowName(bean.getWkName(), bean.getComId(), bean.getWkId()) + "");
			advice.setText(bean.getRemarks() + "");
		}
	}
}
