/*
 * Shows the wallet notices stored in the local WalletDBHelper database as a list, opened scrolled
 * to the last entry; the back button closes the screen.
 */
package com.zj.ydy.ui.wallet.usedInChat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zj.hlj.adapter.wallet.WalletNoticeListAdapter;
import com.zj.hlj.bean.wallet.WalletNoticeBean;
import com.zj.hlj.db.wallet.WalletDBHelper;
import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

public class WalletNoticeListActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout back;
	private ListView listView;
	private Context context;
	private List<WalletNoticeBean> list = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wallet_notice_list_activity);
		changeStatusBarColor();
		context = this;

		initView();

		initListener();

		initData();
	}

	private void initView() {
		back = findViewById(R.id.ll_back);
		listView = findViewById(R.id.wallet_notice_listview);
	}

	private void initListener(){
		back.setOnClickListener(this);
	}

	private void initData(){
		try {
			// list is assigned before the log line, so an empty result makes list.get(0) throw and
			// log "异常" while the empty list stays. A null result also lands in the catch and stays
			// null, and a query that throws keeps the initial empty ArrayList.
			list = WalletDBHelper.getInstance(context).getListByWkId();
			Log.i("list", list.get(0).toString() + " ");
		}catch (Exception e){
			Log.i("list", "异常");
		}
		// The adapter is set only when there is at least one notice, and the selection then moves
		// to the last index; for example, 5 notices select index 4.
		if(list != null && list.size() > 0) {
			WalletNoticeListAdapter adapter = new WalletNoticeListAdapter(context, list);

			listView.setAdapter(adapter);
			listView.setSelection(list.size() - 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ll_back:
				this.finish();
				break;
			default:
				break;
		}
	}


}
