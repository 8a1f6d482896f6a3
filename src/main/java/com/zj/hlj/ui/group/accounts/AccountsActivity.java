/*
 * Shows a group's fund balance and lets the user switch between expenditure and income record
 * lists. onCreate reads the group id from the intent, builds both list fragments, shows the
 * expenditure one and requests the balance. onResume requests the balance again, so it is fetched
 * twice on first start and refreshed whenever the screen returns to the front. The administration
 * button opens AccountsAdministrationActivity for a result, and the "type" it returns sets a
 * static isShow flag on the matching fragment class. The fragments, the balance request and the
 * child screen all share comId, which stays empty when the intent has no "comId".
 */
package com.zj.hlj.ui.group.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.db.GroupDBHelper;
import com.zj.hlj.http.group.GroupApi;
import com.zj.hlj.ui.BaseFragmentActivity;
import com.zj.hlj.ui.group.accounts.fragment.ExpenditureFragment;
import com.zj.hlj.ui.group.accounts.fragment.IncomeFragment;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群主财务管理
 * 
 */
public class AccountsActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Set to this in initView and used by the network callback and the intent for the child
	 * screen.
	 */
	private Context context;

	/**
	 * Index 0 holds the expenditure fragment and index 1 the income fragment, and both the first
	 * transaction and the radio listener depend on that order.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Reassigned on every tab change, because a committed FragmentTransaction cannot be committed
	 * again.
	 */
	private FragmentTransaction ft;

	private LinearLayout back, administration;
	private RadioGroup rg;
	private RadioButton committee_books_margin;
	private TextView title, money, bond_sum;
	private View view1;
	/**
	 * Stays empty unless getBundle finds "comId". The fragments capture it in initView, so
	 * getBundle must run first.
	 */
	private String comId = "";
	private Bundle bundle;
	private TextView numTxt;
	/**
	 * Loaded from the local database and left null when there is no comId or the query throws
	 * SQLException.
	 */
	private UGroup group = null;
	/**
	 * Request code for the record-entry screen, matched in onActivityResult.
	 */
	public static final int GOTORELEASE = 1; // 发布

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.committee_books_activity);
		changeStatusBarColor();
		// Must run before initView so comId is set before the fragments are constructed with it.
		getBundle();
		initView();
		initData();
	}

	private void getBundle() {
		bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("comId")) {
			comId = bundle.getString("comId");
			try {
				group = GroupDBHelper.getInstance(this).getGroupBasicData(comId);
			} catch (SQLException e) {
				// A database failure is only printed, and the screen goes on with group null.
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		context = this;
		bond_sum = (TextView) findViewById(R.id.bond_sum);
		bond_sum.setVisibility(View.GONE);
		back = (LinearLayout) findViewById(R.id.committee_books_back);
		administration = (LinearLayout) findViewById(R.id.committee_books_administration);
		money = (TextView) findViewById(R.id.committee_books_money);
		rg = (RadioGroup) findViewById(R.id.committee_books_rg);

		view1 = (View) findViewById(R.id.view1);
		view1.setVisibility(View.GONE);
		committee_books_margin = (RadioButton) findViewById(R.id.committee_books_margin);
		committee_books_margin.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.committee_books_title);
		title.setText("群经费管理");
		numTxt = (TextView) findViewById(R.id.accounts_num);
		numTxt.setText(" 群经费余额 (元)");
		back.setOnClickListener(this);
		administration.setOnClickListener(this);

		// Both fragments are created once and reused on every switch rather than rebuilt.
		fragments.add(new ExpenditureFragment(comId));
		fragments.add(new IncomeFragment(comId));

		// Shows the expenditure list at start without waiting for a check event.
		ft = this.getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.committee_books_content, fragments.get(0));
		ft.commit();

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A new transaction is begun for every check change. For an id that matches
				// neither button, it is left uncommitted and the content does not change.
				ft = getSupportFragmentManager().beginTransaction();
				if (checkedId == R.id.committee_books_expenditure) {
					ft.replace(R.id.committee_books_content, fragments.get(0));
					ft.commit();
				} else if (checkedId == R.id.committee_books_income) {
					ft.replace(R.id.committee_books_content, fragments.get(1));
					ft.commit();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.committee_books_back:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.committee_books_administration:
			Intent intent = new Intent(context, AccountsAdministrationActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("comId", comId);
			intent.putExtras(bundle);
			startActivityForResult(intent, GOTORELEASE);
			break;

		default:
			break;
		}
	}

	/**
	 * Requests the balance for comId. When errorcode is "00", "sum" is written into money. Any
	 * other code shows the server's "msg". An errorCode of -1, a null response or a JSONException
	 * leaves the displayed balance unchanged.
	 */
	private void initData() {
		GroupApi.getGroupAccountsMoney(context, comId, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				Log.e("AccountsTag", String.valueOf(response));
				if (errorCode != -1) {// 网络异常errorcode为-1
					if (response != null) {
						try {
							String code = response.getString("errorcode");
							if (code != null && code.equalsIgnoreCase("00")) {
								String sum = response.getString("sum");
								money.setText(sum + "");
							} else {
								ToastUtil.showToast(context, response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the entry screen that came back with RESULT_OK are handled. type
		// defaults to 2, so neither flag is set when the extras have no "type"; for example, a
		// returned type 1 sets IncomeFragment.isShow.
		if (resultCode == RESULT_OK && requestCode == GOTORELEASE) {
			if (data != null) {
				int type = 2;
				Bundle bundle = data.getExtras();
				if (bundle.containsKey("type")) {
					type = bundle.getInt("type");
				}
				if (type == 0) {
					ExpenditureFragment.isShow = true;
				} else if (type == 1) {
					IncomeFragment.isShow = true;
				}
			}
		}
	}
}
