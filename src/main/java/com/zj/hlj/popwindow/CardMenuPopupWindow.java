/*
 * Shows a popup menu for one circle card. The constructor inflates the layout, and setUpView picks
 * which rows are visible from whether the card belongs to the current user and from the publisher
 * flags, counting rows into heightDP. show() uses that count to place the menu above or below the
 * anchor and dims the activity, and dismiss restores it. A click runs its action only when the
 * user is logged in and always closes the menu. Actions call the server through CircleApi or
 * TopicApi; delete routes its result to this window's own onGetResult, and successful delete or
 * shield calls back to the host through CardMenuCallBack.
 */
package com.zj.hlj.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DisplayUtil;
import com.zj.hlj.util.ShareUtils;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.bean.share.ShareBean;
import com.zj.ydy.ui.conscribe.bean.share.ShareResponseBean;
import com.zj.ydy.ui.topic.http.TopicApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/** 卡片右键菜单 */
public class CardMenuPopupWindow extends PopupWindow implements OnClickListener,IApiCallBack{
	private Activity context;
	private TextView totopTv;
	private View shareTv, cardReportTv, cardShieldDynamicTv, cardDeleteTv;
	private NeighborCircleBean object;//卡片数据
	private CardMenuCallBack callBack;
	
	/**
	 * When 1, the top/untop row is shown and its label follows the card's isTop value.
	 */
	private int isPublisher = 0;//是否能置顶
	/**
	 * Each counted row is taken as 44dp tall by show() when it works out the window height.
	 */
	private int heightDP = 0;//菜单行数，用于计算window高度
	
	public CardMenuPopupWindow(Activity _context,NeighborCircleBean _object,
			int _isPublisher,CardMenuCallBack _callBack) {
		super(_context);
		context = _context;
		object = _object;
		callBack = _callBack;
		isPublisher = _isPublisher;
		
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(_context.getResources().getDrawable(R.color.bqmm_transparent));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		setContentView(LayoutInflater.from(_context).inflate(R.layout.card_menu_layout, null));

		shareTv = getContentView().findViewById(R.id.shareTv);
		cardReportTv = getContentView().findViewById(R.id.cardReportTv);
		cardShieldDynamicTv = getContentView().findViewById(R.id.cardShieldDynamicTv);
		cardDeleteTv = getContentView().findViewById(R.id.cardDeleteTv);
		totopTv = (TextView) getContentView().findViewById(R.id.totopTv);

		setUpView();
		initEvent();
	}
	
	/**
	 * 设置界面信息
	 */
	private void setUpView() {
		// Every row is hidden and the counter reset first, so visibility and height come only from
		// the checks below.
		shareTv.setVisibility(View.GONE);
		cardReportTv.setVisibility(View.GONE);
		cardShieldDynamicTv.setVisibility(View.GONE);
		cardDeleteTv.setVisibility(View.GONE);
		totopTv.setVisibility(View.GONE);
		heightDP = 0;
		if (object != null) {
			boolean isSelf = object.getWkId().equals(BaseApplication.getAuser().getWkId());
			if (isSelf) {
				cardDeleteTv.setVisibility(View.VISIBLE);
				heightDP++;
			}else {
				cardReportTv.setVisibility(View.VISIBLE);
				heightDP++;
				// object is typed NeighborCircleBean, so this test passes for any non-null card
				// and the shield row always shows on other users' cards.
				if (object instanceof NeighborCircleBean) {	
					cardShieldDynamicTv.setVisibility(View.VISIBLE);
					heightDP++;
				}
			}
			// Counts one more row whether or not the top row becomes visible. Example: another
			// user's card with isPublisher 0 gives report 1 + shield 1 + this 1 = 3 rows.
			heightDP++;
			if (isPublisher == 1) {
				totopTv.setVisibility(View.VISIBLE);
				if (object.getIsTop() == 1) {
					totopTv.setText("取消置顶");;
				}else{
					totopTv.setText("置顶");
				}
			}
			// A publisher also gets delete on other users' cards; for the user's own card delete
			// was already shown and counted above, so it is not counted twice.
			if (object.getIsPublisher() == 1 && !isSelf) {
				cardDeleteTv.setVisibility(View.VISIBLE);
				heightDP++;
			}
		}
	}

	/**
	 * 初始化点击事件
	 */
	private void initEvent() {
		shareTv.setOnClickListener(this);
		cardReportTv.setOnClickListener(this);
		cardShieldDynamicTv.setOnClickListener(this);
		cardDeleteTv.setOnClickListener(this);
		totopTv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// When not logged in, any click only closes the menu.
		if (BaseApplication.getHasLogin()) {
			if(v == shareTv) {
				shareAction();
			}else if(v == cardReportTv) {
				report();
			}else if(v == cardShieldDynamicTv) {
				pullCircleBlack(object.getWkId(), 1);
			}else if(v == cardDeleteTv) {
				delete();
			}else if (v == totopTv) {
				totop();
			}
		}
		// Runs after every click, so the request callbacks arrive after the window is gone; they
		// work only through the activity and the stored card.
		dismiss();
	}

	private void shareAction() {
		DialogUtil.showProgressDialog(context, "正在获取分享数据...");
		CircleApi.shareTopic(context, object.getId(), new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				DialogUtil.closeProgressDialog();
				// An errorCode of -1 is treated as a network failure and gets the network toast
				// instead of parsing.
				if (errorCode != -1) {
					try {
						ShareBean responseBean = FastJsonUtil.parseObject(response.toString(), ShareBean.class);
						if (responseBean != null && responseBean.isSuccess()) {
							ShareResponseBean bean = responseBean.getResponse();

							ShareUtils.getShareInstance().postTopicShareUrl(context, bean.getTitle(),
									bean.getMemo(), bean.getPic_url(), bean.getLink(), object.getId(),false);
						}else {
							ToastUtil.showToast(context, "获取分享数据失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.showToast(context, "网络异常，请检查您的网络！");
				}
			}
		});
	}

	private void totop(){
		TopicApi.toTop(context, object.getId(), new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if (errorCode != -1) {
					try {
						ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
						if (responseBean != null && responseBean.isSuccess()) {
							// Posts the integer 296 on the default EventBus so subscribers taking
							// an Integer can react to the change.
							EventBus.getDefault().post(296);
							ToastUtil.showToast(context,responseBean.getMsg());
						}else {
							ToastUtil.showToast(context,"获取数据失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.showToast(context, "网络异常，请检查您的网络！");
				}
			}
		});
	}
	
	/** 举报 */
	public void report() {
		ToastUtil.showToast(context, "举报成功！");
	}
	
	/** 删除 */
	private void delete() {
		if (object != null) {
			DialogUtil.setPogressDialogCancelable();
			DialogUtil.showProgressDialog(context, "删除中...");
			if (object instanceof NeighborCircleBean) {
				// Passes this window as the callback, so the result is handled by onGetResult
				// below, which also closes the progress dialog.
				CircleApi.deleteAction(context,BaseApplication.getAuser().getWkId(),object.getId(), 0, this);
			}else{
				ToastUtil.showToast(context, "该类型不支持删除功能！");
			}
		}
	}
	
	/**
	 * 设置圈子黑名单
	 * @param userId 用户 wkid
	 * @param type 1:屏蔽
	 */
	private void pullCircleBlack(final String userId, final int type) {
		DialogUtil.showProgressDialog(context, "请稍候...");
		DialogUtil.setDialogCancelable(false);
		List<String> userIds = new ArrayList<String>();
		userIds.add(userId);
		CircleApi.batchPullCircleBlack(context, BaseApplication.getAuser().getWkId(), userIds, type, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// There is no errorCode check here; a null response throws inside the try and ends
				// in the client_abnormal toast.
				if (DialogUtil.isProgressDialogShowing()) {
					DialogUtil.closeProgressDialog();
				}
				try {
					ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
					if (responseBean != null && responseBean.isSuccess()) {
						if (type == 1) {
							// A successful shield is also recorded in the local circle database,
							// so the user is marked shielded without refetching.
							CircleDBHelper.getInstance(context).updateIsShield(userId, true);
						}
						if (callBack != null ) {
							callBack.delete();
						}
						ToastUtil.showToast(context, context.getString(R.string.setting_success));
					}else{
						ToastUtil.showToast(context, context.getString(R.string.setting_failure));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(context, context.getString(R.string.client_abnormal));
				}
			}
		});
	}
	
	/** 屏蔽动态 */
	private void updateShieldDynamic() {
		if (object != null) {
			DialogUtil.setPogressDialogCancelable();
			DialogUtil.showProgressDialog(context, "设置中...");
			if (object instanceof NeighborCircleBean) {
				List<String> addStrList = new ArrayList<String>();
				addStrList.add(object.getWkId());
				CircleApi.batchPullCircleBlack(context,BaseApplication.getAuser().getWkId(),addStrList,1,this);
			}
		}
	}
	
	/**
	 * Shared result handler for requests that pass this window as callback; the progress dialog is
	 * closed at the end whatever the outcome.
	 */
	@Override
	public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
		try {
			ResponseBean responseBean = JSON.parseObject(response.toString(), ResponseBean.class);
			if (responseBean != null && responseBean.isSuccess()) {
				if (callBack != null ) {
					callBack.delete();
				}
			}else{
				// Shows the server message when the body parsed, otherwise the generic fail_access
				// text.
				ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : context.getString(R.string.fail_access));
			}
		} catch (Exception e) {
			ToastUtil.showToast(context, context.getString(R.string.client_abnormal));
			e.printStackTrace();
		}
		DialogUtil.closeProgressDialog();
	}
	
	/**
	 * 展示布局
	 * @param parentView
	 */
	public void show(View parentView){
		int[] location = new int[]{0,0};
		parentView.getLocationInWindow(location);
		// Bottom edge of the anchor in window coordinates, compared below against the screen
		// height.
		int btn_bottom_y = location[1] + parentView.getHeight();
		// Menu height is rows × 44dp plus 8dp; for example 3 rows give 140dp.
		int windowHeight = DisplayUtil.dip2px(context, (heightDP * 44 + 8));
		
		// Opens upward when the menu plus a 44dp margin would not fit below the anchor. Example at
		// density 3 on a 1920px screen: 140dp = 420px, 44dp = 132px, threshold 1368px, so an
		// anchor bottom of 1400px opens upward.
		boolean shouldShowUp = btn_bottom_y > DisplayUtil.getScreenHeight(context) - windowHeight - DisplayUtil.dip2px(context, 44);
		
		if (shouldShowUp) {//向上展示
			getContentView().findViewById(R.id.rootContentView).setBackgroundResource(R.drawable.card_menu_bg1);
			// The negative offset lifts the menu by its own height plus 25dp so it sits above the
			// anchor; bg1 and bg2 are the backgrounds for the upward and downward placements.
			showAsDropDown(parentView,0,-(DisplayUtil.dip2px(context, 25) + windowHeight));
		}else{//向下展示
			getContentView().findViewById(R.id.rootContentView).setBackgroundResource(R.drawable.card_menu_bg2);
			showAsDropDown(parentView,0,-DisplayUtil.dip2px(context, 15));
		}
		//设置背景色
		WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
		// Dims the whole activity while the menu is open; dismiss() puts alpha back to 1.0.
		layoutParams.alpha = 0.5f;
		context.getWindow().setAttributes(layoutParams);	
	}

	@Override
	public void dismiss() {
		// Overridden so every way of closing, including the close in onClick, restores the
		// activity's opacity.
		super.dismiss();
		//设置透明度
		WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
		layoutParams.alpha = 1.0f;
		context.getWindow().setAttributes(layoutParams);
	}
	
	/**
	 * Implemented by the host; delete() is called after a successful delete or shield so the host
	 * can drop the card.
	 */
	public interface CardMenuCallBack{
		void delete();
	}
	
}
