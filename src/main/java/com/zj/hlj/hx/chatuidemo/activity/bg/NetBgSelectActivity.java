/*
 * Lets the user pick a chat background from a list fetched from the server. onCreate wires the
 * grid and back handlers, shows a progress dialog and requests the list; the callback parses the
 * response into bgResponseBean and fills the grid. A tap saves the chosen URL either as the global
 * setting, when wkId is "default", or as a background row for one chat, then shows a toast and
 * closes. The click handler reads bgResponseBean, so it relies on the grid having items only after
 * a successful fetch.
 */
package com.zj.hlj.hx.chatuidemo.activity.bg;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.bean.chat.BackgroudSettingBean;
import com.zj.hlj.bean.response.BgResponseBean;
import com.zj.hlj.bean.setting.SettingConfigBean;
import com.zj.hlj.db.BgSettingDBHelper;
import com.zj.hlj.db.SettingConfigDBHelper;
import com.zj.hlj.http.group.GroupApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 *	此类用于选择背景
 *
 */

public class NetBgSelectActivity extends BaseActivity {

	private GridView picGv;
	private GridViewPicSelectAdapter adapter;
	/**
	 * Taken from the launching intent: "default" selects the global background, any other value is
	 * stored as the chat id of a per-chat background.
	 */
	private String wkId;
	/**
	 * Set only in the success callback; the click handler reads the item list from it again
	 * instead of asking the adapter.
	 */
	BgResponseBean bgResponseBean;
	private SettingConfigDBHelper configDBHelper;
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_bg_activity);
		changeStatusBarColor();
		picGv=(GridView) findViewById(R.id.gv_bg);
		// The launching intent must carry a "wkId" string extra, because the click handler calls
		// equals on it.
		Bundle b=getIntent().getExtras();
		wkId=b.getString("wkId");
		picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				
				if(wkId.equals("default")){
					//首页的 背景
					SettingConfigBean s=BaseApplication.getSettingConfigBean();		
					// The position maps straight to the list index, since the adapter was built
					// from this same item list.
					List<UChatBg> bgList = (List<UChatBg>) bgResponseBean.getResponse().getItem();
					String bg = bgList.get(position).getUrl();
					s.setChatBg("1"+bg);//首位的1表示网络背景
					@SuppressWarnings("unused")
					BaseApplication applications=getBaseApplication();
					// The in-memory setting is updated before the database write, and
					// SQLExceptions below are only printed, so the new background takes effect for
					// this run even when persisting fails.
					BaseApplication.setSettingConfigBean(s);
					try {
						configDBHelper = SettingConfigDBHelper.getInstance(NetBgSelectActivity.this);
					} catch (SQLException e) {
						
						e.printStackTrace();
					}
					try {
						configDBHelper.updateSettingConfigBean(s);
					} catch (SQLException e) {
						
						e.printStackTrace();
					}
				}else{
					//以下设置的是群聊或好友的背景
					//将背景保存到数据库
					BackgroudSettingBean b=new BackgroudSettingBean();
					b.setWkId(wkId);
					b.setNetOrLocal("1");//0本地1网络
					List<UChatBg> bgList = (List<UChatBg>) bgResponseBean.getResponse().getItem();
					String profile = bgList.get(position).getUrl();
					b.setUrl(profile);
					System.out.println("本地地址："+profile);
					try {
						BgSettingDBHelper.getInstance(NetBgSelectActivity.this).insertUSetting(b);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				// Runs after both branches whether or not a save threw, so the user always sees
				// the confirmation and the screen closes.
				ToastUtil.showToast(NetBgSelectActivity.this, "已设置为背景");
				finish();
			            
			}
		});
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The dialog is closed in the callback on both the success and the error path.
		DialogUtil.showProgressDialog(this, "获取背景图中...");
		// 从接口获取图片列表
		GroupApi.getBgList(this, 1, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// Only errorCode 1 is treated as success; any other code shows an error toast and
				// leaves the grid empty.
				if (errorCode == 1) {
					 bgResponseBean = FastJsonUtil.parseObject(response.toString(), BgResponseBean.class);
					 adapter=new GridViewPicSelectAdapter(NetBgSelectActivity.this, 
								-1,bgResponseBean.getResponse().getItem());
					 // Each successful response builds a fresh adapter over the parsed item list,
					 // which the click handler indexes by position.
					 picGv.setAdapter(adapter);
					 adapter.notifyDataSetChanged();
				} else {
					ToastUtil.showToast(NetBgSelectActivity.this, "网络连接出错，获取不了背景");			
				}
				DialogUtil.closeProgressDialog();
			}
			});

	}

}
