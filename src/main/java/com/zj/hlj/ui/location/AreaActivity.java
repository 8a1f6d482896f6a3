/*
 * Lets the user pick an area within a city. On start it shows a progress dialog, gets the device
 * position through PositioningUtil, puts the located city in the title, then loads that city's
 * areas from LocationApi into the list. Tapping the title opens CityActivity to switch city,
 * tapping the search bar opens SearchDeptActivity, and tapping an area opens StreetActivity. An OK
 * result from the search or street screen is handed on to this screen's caller before it finishes,
 * while a city result only reloads the list. When launched with "isFrist" true, the back button is
 * hidden and the back key sends the task to the background.
 */
package com.zj.hlj.ui.location;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.adapter.location.AreaAdapter;
import com.zj.hlj.bean.location.AreaBean;
import com.zj.hlj.bean.location.AreaResponseBean;
import com.zj.hlj.http.location.LocationApi;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.PosCallback;
import com.zj.hlj.util.PositioningUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 *  城市选择 ——=》 地址（街道）选择
 *
 */
public class AreaActivity extends BaseActivity implements OnClickListener{
	private LinearLayout back;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	private LinearLayout ll_title;//标题城市
	private TextView tv_title;
	/**
	 * Held per instance, so each screen starts with an empty list.
	 */
	private List<AreaBean> list = new ArrayList<AreaBean>();
	private AreaAdapter adpater;
	private ProgressDialog dialog;//加载dialog
	/**
	 * Read from the launching intent and false by default; when true this screen cannot be left
	 * backwards, and the flag is forwarded to the search and street screens.
	 */
	private Boolean isFrist;//是否第一次进入
	/**
	 * Optional caller tag; only the value "Commitee" is acted on, by forwarding it to
	 * StreetActivity.
	 */
	private String where;
	private static final int REQUST_CODE_CITY = 10;//选择城市的请求码
	private Context context;
	private EditText query;
	/**
	 * Name sent with the area request and shown in the title; it starts as the title's layout text
	 * and is later replaced by the located city or a city picked in CityActivity.
	 */
	private String city;
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.area_activity);
		changeStatusBarColor();
		context = this;
		isFrist = getIntent().getBooleanExtra("isFrist", false);
		try {
			where = getIntent().getStringExtra("WHERE");
		}catch (Exception e){}
		initView();
		initListener();
	}

	private void initView(){
		back = (LinearLayout) findViewById(R.id.ll_back);
		if(isFrist){
			back.setVisibility(View.GONE);
		}
		ll_title = (LinearLayout) findViewById(R.id.title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);//设置不能上下拉动刷新
		listView = mPullToRefreshListView.getRefreshableView();
		// The search bar is added as a list header, so it scrolls with the rows and takes up list
		// positions before the first area.
		listView.addHeaderView(LayoutInflater.from(context).inflate(R.layout.search_bar, null));
		query = (EditText) findViewById(R.id.query);
		query.setHint(getString(R.string.search_dept));
		// Not focusable, so a tap reaches the click listener below and opens the search screen
		// instead of raising the keyboard here.
		query.setFocusable(false);
		query.setFocusableInTouchMode(false);
		query.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFrist", isFrist);
				IntentUtil.startActivityForResult(context, SearchDeptActivity.class,1, bundle);//部门或者地址搜索
			}
		});
		// When this runs from onCreate, city has not been assigned yet, so the else branch takes
		// the title's layout text as the starting city.
		if(city != null && !city.equals("")){
			tv_title.setText(city);
		}else{
			city = tv_title.getText().toString();
		}
		inputMethodManager= (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initListener(){
		back.setOnClickListener(this);
		ll_title.setOnClickListener(this);
		// One dialog is created here and reused for every later status message, from locating
		// through loading the areas.
		dialog = new ProgressDialog(context);
		dialog.setMessage(getString(R.string.is_located));
		dialog.setCanceledOnTouchOutside(false);
		if (!dialog.isShowing()){
			dialog.show();
		}
		new PositioningUtil(context, new PosCallback() {
			@Override
			public void onGetPosResult(int errCode, AMapLocation location) {
				// There are three outcomes. A null location reports the error code, and a non-zero
				// code reports the location's error text. Only a zero code with a location goes on
				// to load areas.
				if (location == null) {
					dialog.setMessage("定位失败:"+errCode);
					if (!dialog.isShowing()){
						dialog.show();
					}
				} else if (errCode != 0)  {
					dialog.setMessage(location.getErrorInfo());
					if (!dialog.isShowing()){
						dialog.show();
					}
				} else {
					// A null city name keeps the previous value, so the request below still runs
					// with the layout text or the last chosen city.
					if(location.getCity() == null){
						ToastUtil.showToast(context,getString(R.string.location_fail));
					}else{
						city = location.getCity();//重置城市名称
					}
					tv_title.setText(city);//当前title栏，文字重置
					dialog.setMessage(getString(R.string.get_area_data));
					if (!dialog.isShowing()){
						dialog.show();
					}
					getAreasList();//获取地址（街道）列表
				}
			}

		});
		adpater = new AreaAdapter(context, list);
		listView.setAdapter(adpater);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
									long l) {
				// Position 1 is ignored. Other rows are read through the parent, whose positions
				// include the header views.
				if(position != 1){
					AreaBean bean = (AreaBean)parent.getItemAtPosition(position);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					bundle.putBoolean("isFrist", isFrist);
					if("Commitee".equals(where)){
						bundle.putString("WHERE", "Commitee");
					}
					// Uses request code 0. Its RESULT_OK lands in the default branch of
					// onActivityResult, which passes id and name on to this screen's caller.
					IntentUtil.startActivityForResult(context, StreetActivity.class, 0, bundle);//街道选择
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Matches the hidden back button: in first-entry mode the activity stays alive and
				// the app goes to the background instead of returning to an earlier screen.
				if(isFrist){
					moveTaskToBack(false);
				}else{
					finish();
				}
				flag = true;
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title://城市进行切换
				IntentUtil.startActivityForResult(context, CityActivity.class, REQUST_CODE_CITY); //搜索城市
				break;
			case R.id.ll_back:
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * Each key of the "response" object becomes one AreaBean, with the key as name and its string
	 * value as code; for example {"A":"01","B":"02"} gives two rows. Keys that are blank after
	 * trimming are skipped. An errorCode of -1 or a null parse result shows a failure toast, an
	 * unsuccessful reply shows its own message, and exceptions are swallowed.
	 */
	private void getAreasList(){
		LocationApi.getAreasList(context, city, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response,
									int errorCode) {
				if(errorCode != -1){//请求成功
					try {
						AreaResponseBean mapsAreasListResponseBean = FastJsonUtil.parseObject(response.toString(),AreaResponseBean.class);
						if(mapsAreasListResponseBean != null){
							if(mapsAreasListResponseBean.isSuccess()){//请求成功
								// Cleared only on a successful reply, so a failed reload keeps the
								// previous city's rows on screen.
								list.clear();
								JSONObject obj = response.getJSONObject("response");
								Iterator<String> it = obj.keys();
								String key;
								while(it.hasNext()){
									key = it.next().toString().trim();
									if(key != null&&!key.equals("")){
										AreaBean area = new AreaBean();
										area.setName(key);
										area.setCode(obj.getString(key));
										list.add(area);
									}
								}
								adpater.notifyDataSetChanged();
							}else{
								ToastUtil.showToast(context, mapsAreasListResponseBean.getMsg());
							}
						}else{
							ToastUtil.showToast(context,getString(R.string.fail_access));
						}
					} catch (Exception e) {
					}
				}else{//请求失败
					ToastUtil.showToast(context,getString( R.string.fail_access));
				}
				// Reached on every path, including a swallowed exception, so the dialog opened
				// before the request gets closed.
				if (dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUST_CODE_CITY://选择城市
					String cityResult = data.getStringExtra("city");
					// A new request runs when the picked city differs or the list is empty.
					// Picking the same city while rows are loaded changes nothing.
					if (!cityResult.equals(city) || list.size() <= 0) {
						city = cityResult;
						tv_title.setText(city);
						dialog.setMessage(getString(R.string.get_area_data));
						if (!dialog.isShowing()){
							dialog.show();
						}
						getAreasList();
					}
					break;
				default:
					// Defaults to "". A missing extra makes getStringExtra return null, which is
					// not "" and so also takes the first branch below.
					String id = "";
					String name = "";
					try {
						id = data.getStringExtra("id");
						name = data.getStringExtra("name");
					} catch (Exception e) {

					}
					// An id is passed up together with its name; otherwise the caller only gets
					// RESULT_OK with no data. Either way this screen closes, so the chain of pick
					// screens unwinds.
					if (!"".equals(id)) {
						Intent intent = new Intent();
						intent.putExtra("id", id);
						intent.putExtra("name", name);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						setResult(RESULT_OK);
						finish();
					}
					break;
			}
		}
	}

	private void hideSoftKeyboard() {
		// Hides the keyboard only when the window is not already in hidden input mode and some
		// view holds focus, because the window token comes from the focused view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
