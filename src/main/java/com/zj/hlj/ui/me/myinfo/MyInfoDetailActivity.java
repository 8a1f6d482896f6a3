/*
 * Shows the signed-in user's profile from BaseApplication.getAuser(): name, signature, sex icon,
 * position, company, avatar, default department, business card, latest circle post and a short
 * tender list. onCreate fills the views from the cached user, then starts the circle and tender
 * requests. onResume fetches the user again through getMyInfo, stores the first returned item back
 * into BaseApplication and redraws through initData. Taps open the image viewer for the avatar or
 * card, the user's circle, a company page or the longer business list. The list field is shared
 * with TenderListAdapter, and getTenderList replaces its contents.
 */
package com.zj.hlj.ui.me.myinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.UDeptBean;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.NeighborCircleResponseBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.bean.enterprise.ProviderList;
import com.zj.hlj.bean.enterprise.Relationship4ComUsers;
import com.zj.hlj.bean.userinfos.MyAusersBean;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.imagebrowse.image.ImagePagerActivity;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.circle.MultiStylePersonCircleActivity;
import com.zj.hlj.ui.homeland.neighbordetail.BusinessMoreActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;
import com.zj.ydy.ui.tender.MainToTenderDetailActivity2;
import com.zj.ydy.ui.tender.adapter.TenderListAdapter;
import com.zj.ydy.ui.tender.bean.TenderListBean;
import com.zj.ydy.ui.tender.bean.TenderListResponseBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyInfoDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ProgressDialog dialog;
	private ImageView faceImageIv;
	private TextView addressTv;
	private LinearLayout back;
	private ImageView sex_tv;
	private TextView nameTv;
	private TextView txtTv;
	private ImageView personIv;
	private TextView totalTv;
	private TextView grqmTv;
	private RelativeLayout myPicLl;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Activity activity;
	private NoScrollListView mLv_tender;
	private TenderListAdapter mAdapter;
	/**
	 * Backing list owned by mAdapter. getTenderList clears and refills it, then calls
	 * notifyDataSetChanged.
	 */
	private List<TenderListBean> list = new ArrayList<TenderListBean>();
	private TextView mPosition_tv;
	private ImageView mIv_name_card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_person_info_activity);
		changeStatusBarColor();
		// activity is set here, and onCreate always runs before onResume, so getMyInfo runs on
		// every resume, the first one included.
		activity = this;
		initView();
		initListener();
		initData();
		getCircleDetail();
		getTenderList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (activity != null) {
			getMyInfo();
		}
	}

	/**
	 * 显示个人信息
	 */
	private void initData() {
		// Reads the global user each time. It is called from onCreate and again after getMyInfo
		// stores fresh data, so every view here is rewritten.
		Auser user = BaseApplication.getAuser();
		// 显示名片
		showNameCard();
		nameTv.setText(user.getName());
		// Only a null signature gets the placeholder; an empty string is shown as empty text.
		if (user.getSignature() == null) {
			grqmTv.setText("这个人很懒，什么都没有留下~");
		} else {
			grqmTv.setText(user.getSignature());
		}

		// Only text equal to "1" picks sex_man. Any other non-empty text picks sex_woman,
		// including "null", which String.valueOf produces for a null value.
		if (!TextUtils.isEmpty(String.valueOf(user.getSex()))) {
			if ("1".equals(String.valueOf(user.getSex()))) {
				sex_tv.setImageResource(R.drawable.sex_man);
			} else {
				sex_tv.setImageResource(R.drawable.sex_woman);
			}
		}
		// Only the first relationship entry is used. The row is made visible here but never hidden
		// again if a later refresh has no entries.
		if (user.getRelationship4ComUsers() != null
				&& user.getRelationship4ComUsers().size() > 0) {
			findViewById(R.id.ll_position).setVisibility(View.VISIBLE);
			mPosition_tv.setText(user.getRelationship4ComUsers().get(0)
					.getPosition());
		}
		if (user.getProviderList() != null
				&& user.getProviderList().size() > 0) {
			((TextView) findViewById(R.id.company_tv)).setText(user
					.getProviderList().get(0).getCompany());
		}

		imageLoader.displayImage(
				UrlUtil.getImageDisplayUrl(this, user.getPicUrl()), faceImageIv,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(this,
						faceImageIv));
		// The first entry with isDefault 1 wins and stops the loop; each non-default entry before
		// it sets the placeholder. Example: [non-default, default] shows the placeholder, then
		// "deptName parentName". An empty list leaves addressTv unchanged.
		List<UDeptBean> dpatlist = BaseApplication.getAuser().getUdept();
		for (UDeptBean bean : dpatlist) {
			if (bean.getIsDefault() == 1) {
				addressTv.setText(bean.getDeptName() + " "
						+ bean.getParentName());
				break;
			} else {
				addressTv.setText("未填写");
			}
		}

	}

	/**
	 * 获取个人信息接口
	 */
	private void getMyInfo() {
		// Requests info for just the current user's wkId.
		String names = BaseApplication.getAuser().getWkId();
		GetUserInfosApi.getUserInfos(this, "PersonalInfo",
				new String[] { names }, new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						if (errorCode != -1) {
							MyAusersBean ausersbean = FastJsonUtil.parseObject(
									response.toString(), MyAusersBean.class);
							// Any missing layer of the reply aborts silently and keeps the cached
							// user.
							if (ausersbean == null || !ausersbean.isSuccess()
									|| ausersbean.getResponse() == null
									|| ausersbean.getResponse().getItem() == null
									|| ausersbean.getResponse().getItem()
											.size() <= 0) {
								return;

							}
							// Replaces the application-wide user, so other screens that call
							// getAuser also see the refreshed data.
							BaseApplication.setAuser(ausersbean.getResponse()
									.getItem().get(0));

							initData();

						}
					}
				});
	}

	/**
	 * Asks for page 1 with 5 rows for the current user's wkId.
	 */
	private void getTenderList() {
		TenderApi.linkManInfo(context, 1, 5, BaseApplication.getAuser()
				.getWkId(), new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				try {
					if (errorCode != -1) {
						TenderListResponseBean responseBean = FastJsonUtil
								.parseObject(response.toString(),
										TenderListResponseBean.class);
						if (responseBean != null && responseBean.isSuccess()) {
							// A non-empty result replaces the list and hides the empty view. The
							// "more" link is shown only when the server count is at least 5: a
							// count of 7 shows it, while 3 leaves it as it was.
							if (responseBean.getResponse() != null
									&& responseBean.getResponse().getItem()
											.size() > 0) {
								list.clear();
								list.addAll(responseBean.getResponse()
										.getItem());
								findViewById(R.id.tv_business_empty)
										.setVisibility(View.GONE);
								if (responseBean.getResponse().getCount() >= 5) {
									findViewById(R.id.tv_more).setVisibility(
											View.VISIBLE);
								}
							} else {
								findViewById(R.id.tv_business_empty)
										.setVisibility(View.VISIBLE);
								findViewById(R.id.tv_more).setVisibility(
										View.GONE);
							}

						} else {
							// The server reported failure, so its "msg" is shown. A JSONException
							// from getString lands in the catch below.
							ToastUtil.showToast(context, response
									.getString("msg"));
						}
					} else {
						ToastUtil.showToast(context,
								getString(R.string.fail_access));
					}
					// Every path that reaches this line redraws the list, including the failure
					// paths, where its contents are unchanged.
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initListener() {
		mIv_name_card.setOnClickListener(this);
		back.setOnClickListener(this);
		myPicLl.setOnClickListener(this);
		faceImageIv.setOnClickListener(this);
		findViewById(R.id.company_tv).setOnClickListener(this);
		// The "more" link opens BusinessMoreActivity for this user with 10 rows per page.
		findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putInt("rows", 10);
				bundle.putString("wkid", BaseApplication.getAuser().getWkId());
				bundle.putString("text", "发布商机");
				IntentUtil.startActivity(context, BusinessMoreActivity.class,
						bundle);
			}
		});

	}

	private void initView() {
		mIv_name_card = (ImageView) findViewById(R.id.iv_name_card);
		mPosition_tv = (TextView) findViewById(R.id.position_tv);
		back = (LinearLayout) findViewById(R.id.ll_back);
		faceImageIv = (ImageView) findViewById(R.id.iv_face_img);
		sex_tv = (ImageView) findViewById(R.id.sex_tv);
		grqmTv = (TextView) findViewById(R.id.grqm_tv);
		addressTv = (TextView) findViewById(R.id.address_tv);
		nameTv = (TextView) findViewById(R.id.name_tv);
		myPicLl = (RelativeLayout) findViewById(R.id.ll_my_pic);
		totalTv = (TextView) findViewById(R.id.total_count_tv);
		personIv = (ImageView) findViewById(R.id.iv_pic_person);
		txtTv = (TextView) findViewById(R.id.tv_txt_content);
		mAdapter = new TenderListAdapter(context, list);
		mLv_tender = (NoScrollListView) findViewById(R.id.lv_tender);
		mLv_tender.setAdapter(mAdapter);
		mLv_tender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				Bundle bundle = new Bundle();
				// View type 1 opens the tender detail and type 2 the conscribe detail; both pass
				// the project id, project name and company name. Other types do nothing.
				switch (mAdapter.getItemViewType(position)) {
				case 1:
					bundle.putInt("id", mAdapter.getItem(position)
							.getProjectId());
					bundle.putString("projectName", mAdapter.getItem(position)
							.getProjectName());
					bundle.putString("companyName", mAdapter.getItem(position)
							.getCompanyName());
					IntentUtil
							.startActivity(context,
									MainToTenderDetailActivity2.class, bundle);
					break;
				case 2:
					bundle.putInt("id", mAdapter.getItem(position)
								.getProjectId());
					bundle.putString("projectName", mAdapter.getItem(position)
								.getProjectName());
					bundle.putString("companyName", mAdapter.getItem(position)
								.getCompanyName());
					IntentUtil.startActivity(context,
								ConscribeDetailActivity.class, bundle);
					break;

				default:
					break;
				}
			}
		});

	}

	// 显示名片
	private void showNameCard() {
		// The card stays hidden when userStatus is 7, the only integer strictly between 6 and 8,
		// or when the first relationship or its front picture is missing.
		int userStatus = BaseApplication.getUseStatus();
		Auser user = BaseApplication.getAuser();
		if ((userStatus > 6 && userStatus < 8)
				|| (user.getRelationship4ComUsers() == null)
				|| (user.getRelationship4ComUsers().size() <= 0)
				|| (user.getRelationship4ComUsers().get(0) == null)
				|| TextUtils.isEmpty(user.getRelationship4ComUsers().get(0)
						.getFrontPic())) {
			return;
		}
		// Once shown, ll_name_card is not hidden again by later initData calls.
		findViewById(R.id.ll_name_card).setVisibility(View.VISIBLE);
		imageLoader.displayImage(
				UrlUtil.getImageDisplayUrl(this, user
						.getRelationship4ComUsers().get(0).getFrontPic()),
				mIv_name_card);
	}

	/**
	 * 显示大图名片
	 */
	private void showBigNameCard() {
		// Builds a one-element URL array for ImagePagerActivity; a user with no relationship
		// entries gets a toast instead.
		String[] urlList = new String[1];
		Auser user = BaseApplication.getAuser();
		// A null or empty relationship list has no card to show; iv_name_card takes clicks even
		// when showNameCard found no card.
		if (user.getRelationship4ComUsers() == null || user.getRelationship4ComUsers().isEmpty()) {
			ToastUtil.showToast(context, "无法查看该名片！");
			return;
		}
		String frontPic = user.getRelationship4ComUsers().get(0).getFrontPic();
		if (!TextUtils.isEmpty(frontPic)) {
			urlList[0] = UrlUtil.getImageDisplayUrl(context, frontPic);
		} else {
			if (frontPic != null && !frontPic.contains("http://")) {
				urlList[0] = UrlUtil.getImageDisplayUrl(context,
						frontPic.replace("thumbnail", ""));
			} else {
				urlList[0] = UrlUtil.getImageDisplayUrl(context, frontPic);
			}
		}
		// A null or empty URL aborts with the same toast instead of opening an empty viewer.
		if (urlList.length < 0 || urlList[0] == null || "".equals(urlList[0])) {
			ToastUtil.showToast(context, "无法查看该名片！");
			return;
		}

		Bundle bundle = new Bundle();
		// Index 0 and no indicator, because the viewer gets exactly one image.
		bundle.putInt("image_index", 0);
		bundle.putBoolean("needIndicator", false);
		bundle.putStringArray("image_urls", urlList);
		IntentUtil
				.startActivity(context, ImagePagerActivity.class, bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_name_card:
			showBigNameCard();
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_face_img:
			String[] urlList = new String[1];
			Auser user = BaseApplication.getAuser();

			if (!"".equals(user.getBigPicUrl())) {
				urlList[0] = UrlUtil.getImageDisplayUrl(this,
						user.getBigPicUrl());
			} else if (user.getPicUrl() != null
					&& user.getPicUrl().indexOf("http://") < 0) {
				urlList[0] = UrlUtil.getImageDisplayUrl(this, user.getPicUrl()
						.replace("thumbnail", ""));
			} else {
				urlList[0] = UrlUtil.getImageDisplayUrl(this, user.getPicUrl());
			}

			Bundle bundle = new Bundle();
			bundle.putInt("image_index", 0);
			bundle.putBoolean("needIndicator", false);
			bundle.putStringArray("image_urls", urlList);
			IntentUtil
					.startActivity(this, ImagePagerActivity.class, bundle);
			break;
		case R.id.ll_my_pic:
			// Reuses the bundle variable declared in the iv_face_img case, since all cases share
			// the switch scope; it is given a new Bundle here.
			bundle = new Bundle();
			bundle.putString("wkId", BaseApplication.getAuser().getWkId());
			IntentUtil.startActivity(this,
					MultiStylePersonCircleActivity.class, bundle);
			break;
		case R.id.company_tv:
			// Only the first provider is used. isProvider 0 opens DevelopCompanyMsgActivity and
			// any other value opens CompanyMsgActivity; an empty list makes the tap do nothing.
			if (BaseApplication.getAuser().getProviderList() != null && BaseApplication.getAuser().getProviderList().size()>0) {
				bundle = new Bundle();
				bundle.putString("companyName", BaseApplication.getAuser().getProviderList().get(0).getCompany());
				if (BaseApplication.getAuser().getProviderList().get(0).getIsProvider()==0) {
					IntentUtil.startActivity(context,
							DevelopCompanyMsgActivity.class, bundle);
				}else {
					IntentUtil.startActivity(context,
							CompanyMsgActivity.class, bundle);
				}
			}
			break;
		}

	}

	/**
	 * 获取我的圈子动态
	 */
	private void getCircleDetail() {
		// Fetches the user's circle posts. Only the first post and the total count are shown
		// below.
		CircleApi.getAllCircleList(this, "2", BaseApplication.getAuser()
				.getWkId(), 0l, "0", new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {

				if (errorCode != -1 && response != null) {
					NeighborCircleResponseBean circleResponseBean = FastJsonUtil
							.parseObject(response.toString(),
									NeighborCircleResponseBean.class);
					if (circleResponseBean == null) {
						return;
					}

					// Only errorcode "00" fills the section; any other code leaves myPicLl in its
					// layout state.
					if ("00".equals(circleResponseBean
							.getErrorcode())) {
						List<NeighborCircleBean> beans = circleResponseBean
								.getResponse().getItem();

						// With no posts, the circle row is not made visible.
						if (beans == null || beans.size() <= 0) {
							return;
						}
						myPicLl.setVisibility(View.VISIBLE);

						// Shows the first picture of the first post, or hides personIv when that
						// post has no pictures.
						if (beans.get(0).getNeighborCircleContents() != null
								&& beans.get(0).getNeighborCircleContents()
										.size() > 0) {
							imageLoader
									.displayImage(
											UrlUtil.getImageDisplayUrl(
													MyInfoDetailActivity.this,
													beans.get(0)
															.getNeighborCircleContents()
															.get(0).getPicUrl()),
											personIv,
											RoundedBitmapDisplayerUtil
													.getDefaultDisplayImageOptions(
															MyInfoDetailActivity.this,
															personIv));
						} else {
							personIv.setVisibility(View.GONE);
						}
						// The try keeps a failure reading the count from stopping the text update
						// below.
						try {
							String count = String.valueOf(circleResponseBean
									.getResponse().getCount());
							totalTv.setText(count);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Shows the first post's text with smiley codes turned into images by
						// SmileUtils.
						txtTv.setText(SmileUtils.getSmiledText(
								MyInfoDetailActivity.this, beans.get(0)
										.getContent()));

					}
				}
			}
		});
	}
}
