/*
 * Shows one circle post, fetched by the id in the launching intent, as the single item of a
 * RecyclerView, and lets the user comment on it, praise or unpraise it, share it or delete it.
 * onCreate runs a fixed chain: init reads the intent extras and shows the loading dialog, initView
 * binds views, initItemView builds the adapter, then getCircleDetail fetches the post and
 * getBroadcast registers receivers. New comments, whether from the comment editor callback or a
 * broadcast, trigger getCircleDetail, which replaces bean and the adapter's list and recomputes
 * the praise button through updatePraiseType. Praise broadcasts patch bean's praise list in place
 * instead, and onDestroy cancels the fetch and unregisters both receivers.
 */
package com.zj.hlj.ui.circle;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zj.hlj.adapter.circle.DynamicAdapter;
import com.zj.hlj.bean.EventIntent;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;
import com.zj.hlj.db.circle.MultiStyleCircleDBHelper;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.hx.chatuidemo.utils.CommonUtils;
import com.zj.hlj.popwindow.TopicDetailPopupWindow;
import com.zj.hlj.ui.BaseFragmentActivity;
import com.zj.hlj.ui.circle.fragment.DynamicPraiseFrament;
import com.zj.hlj.util.DisplayUtil;
import com.zj.hlj.util.FrescoUtil;
import com.zj.hlj.util.KeyboardUtility;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.util.ShareUtils;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.CircleCommentsEditView1;
import com.zj.hlj.view.DynamicBubbleView;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.bean.share.ShareBean;
import com.zj.ydy.ui.conscribe.bean.share.ShareResponseBean;
import com.zj.ydy.ui.topic.bean.CircleTopicBean;
import com.zj.ydy.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailsActivity extends BaseFragmentActivity implements View.OnClickListener{

	/**
	 * Post id from the launching intent; used by the detail fetch, sharing and the comment editor,
	 * while delete and praise use bean's own id.
	 */
	private String dynamicId;
	/**
	 * Current post as last parsed by getCircleDetail; null until the first successful reply, which
	 * is why the share and praise clicks skip when it is null.
	 */
	private NeighborCircleBean bean;

	private BroadcastReceiver mReceiver;
	private BroadcastReceiver receiver_msg;
	/**
	 * 1 when the current user's wkId appears among bean's praises, otherwise 0; set only by
	 * updatePraiseType and passed to praiseAction to pick praise or unpraise.
	 */
	private int praiseType=0;
	private SimpleDraweeView faceView;
	private TextView tv_back, tv_praise;
	private TextView nameTv;
	private View userLayout, mTvTitle;
	private TextView mCommentNumber, mFlowersNumber;
	private Context context;
	/**
	 * Latest comment editor; a new one replaces it each time a comment or reply is started.
	 */
	private CircleCommentsEditView1 mCommentsDialogFragment;

	private RecyclerView mRecyclerView;
	private DynamicAdapter circleDymanicAdapter;
	private DynamicBubbleView heartFlower;
	private LinearLayoutManager mLayoutManager;
	private LinearLayout mDynamicComment;
	private ObservableScrollView mScrollView;

	private TopicDetailPopupWindow mPopupWindow;

	/**
	 * Handle of the in-flight detail request, kept so the next fetch and onDestroy can cancel it.
	 */
	private AsyncHttpControl dynamicDetails;
	
	private String[] items = new String[] { "复制", "举报" };

	/**
	 * Backing list shared with the adapter; setupView clears it and adds bean, so after a load it
	 * holds exactly that one post.
	 */
	private List<NeighborCircleBean> objects = new ArrayList<NeighborCircleBean>();

	private Handler mHandler = new Handler();

	private LinearLayout bottomLl;
	private LinearLayout back;
	public EditText mEditTextContent;
	private RelativeLayout resizeLayout;
	private ImageView vFlagView;
	private ImageView commentIv;
	private View inputTv, shareIv;
	private View mFl_zhuanfa;
	private View mFl_comment;
	private View mFl_praise;
	private View mLl_bottomLayout;
	private RelativeLayout bottomLayout;
	private TextView sendTv;
	private int commentHeight;
	private int oldHeight = 0;
	/**
	 * 1 when the intent asks for the comment editor to open once the post loads; replyDynamic
	 * resets it to 0 so later reloads through setupView do not reopen it.
	 */
	private int isReply=0;
	
	/**
	 * The order matters: init must set context and progressDialog before getCircleDetail's
	 * callback uses them, and initView must bind views before the listener setup and initItemView
	 * use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which Android enforces.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dynamic_detail_activity);
		
		changeStatusBarColor();
		
		init();
		
		initView();
		
		initOnClickListener();
		
		initOnTouchListener();
		
		initItemView();
		
		getCircleDetail();
		
		getBroadcast();
	}

	/**
	 * Registers two receivers on the same action, each with Constant.CMD_TOAST_PERMISSION so only
	 * broadcasts from senders holding that permission are delivered.
	 */
	private void getBroadcast(){
		IntentFilter mFilter = new IntentFilter(
				"com.zj.ydy.cmd.toast.broadcast");
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					// The "action" extra selects the change: 3 adds a praise, 1 or 2 reload
					// comments, 5 removes a comment, 6 removes a praise; other values are ignored.
					String action = intent.getStringExtra("action");
					if ("3".equals(action)) {
						NeighborCirclePraise circlePraise = (NeighborCirclePraise) (intent
								.getSerializableExtra("circlePraise"));
						upDataCirclePraise(circlePraise);
					} else if ("1".equals(action) || "2".equals(action)) {
						NeighborCircleCom com = (NeighborCircleCom) (intent
								.getSerializableExtra("com"));
						// A comment whose comId equals the current user's wkId is skipped; any
						// other non-null comment triggers a full reload through upDataCircleCom.
						if (com != null && !com.getComId().equals(BaseApplication.getAuser().getWkId()))
							upDataCircleCom(com);
					} else if ("5".equals(action)) {// 删除评论
						NeighborCircleCom com = (NeighborCircleCom) (intent
								.getSerializableExtra("com"));
						// The reload happens only when the deleted comment belongs to the shown
						// post, but the local database entry is removed either way.
						if (bean != null&& bean.getId().equals(com.getWId())) {
							getCircleDetail();
						}
						// Own try block so a database failure is printed here instead of reaching
						// the outer catch.
						try {
							MultiStyleCircleDBHelper.getInstance(DynamicDetailsActivity.this).updateDBCircleCom("remove",com.getWId(), com);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if ("6".equals(action)) {
						NeighborCirclePraise circlePraise = (NeighborCirclePraise) (intent
								.getSerializableExtra("circlePraise"));
						if (bean != null&& bean.getId().equals(circlePraise.getWId())) {
							List<NeighborCirclePraise> praises = bean.getNeighborCirclePraises();// 移除点赞
							// The loop keeps the last match, on either the praise id or the
							// praiser's ZId; e.g. matches at positions 0 and 2 remove only
							// position 2.
							int index = -1;
							if (praises != null) {
								for (int j = 0; j < praises.size(); j++) {
									if (praises.get(j).getId().equals(circlePraise.getId())
											|| praises.get(j).getZId().equals(circlePraise.getZId()))
										index = j;
								}
								if (index >= 0 && index < praises.size())
									praises.remove(index);
								bean.setNeighborCirclePraises(praises);
							}
							// Recomputes praiseType and the praise button from the trimmed list.
							updatePraiseType();
						}
					}
				} catch (Exception e) {
					// Any exception, such as a missing or mistyped extra, is printed and that
					// broadcast is dropped.
					e.printStackTrace();
				}
			}
		};
		registerReceiver(mReceiver, mFilter, Constant.CMD_TOAST_PERMISSION, null);

		IntentFilter mFilter_msg = new IntentFilter(
				"com.zj.ydy.cmd.toast.broadcast");
		receiver_msg = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
			
			}
		};
		registerReceiver(receiver_msg, mFilter_msg, Constant.CMD_TOAST_PERMISSION, null);
	
	}

	/**
	 * Adds the praise to bean only when it targets this post and no existing praise has the same
	 * ZId, creating the list if bean has none; e.g. a second praise from the same ZId leaves the
	 * list unchanged. updatePraiseType runs whether or not the post matched.
	 */
	private void upDataCirclePraise(NeighborCirclePraise circlePraise) {
		if (bean != null&& bean.getId().equals(circlePraise.getWId())) {
			List<NeighborCirclePraise> praises = bean.getNeighborCirclePraises();
			if (praises != null) {
				Boolean isExist = false;
				for (int j = 0; j < praises.size(); j++) {
					if (praises.get(j).getZId().equals(circlePraise.getZId())) {
						isExist = true;
						break;
					} 
				}
				if (!isExist){
					praises.add(circlePraise);
					bean.setNeighborCirclePraises(praises);
				}
			} else {
				List<NeighborCirclePraise> praiseList = new ArrayList<NeighborCirclePraise>();
				praiseList.add(circlePraise);
				bean.setNeighborCirclePraises(praiseList);
			}
		}
		updatePraiseType();
	}
	
	/**
	 * Opens a top-level comment editor, passing empty reply id and name, whose callback reloads
	 * the post once a comment comes back.
	 */
	public void replyDynamic(){
		isReply=0;
		mCommentsDialogFragment = new CircleCommentsEditView1(
				DynamicDetailsActivity.this, dynamicId, "",
				"",new CircleCommentsEditView1.ComCallBack() {
					@Override
					public void nComCallBack(NeighborCircleCom com) {
						upDataCircleCom(com);
					}
				});
		mCommentsDialogFragment.show(getSupportFragmentManager(), "custom");
	}

	private void initOnTouchListener() {
		// Tapping the page while the inline input bar shows closes the keyboard, hides the bar and
		// consumes the touch; otherwise the touch passes on.
		resizeLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (bottomLl.getVisibility() == View.VISIBLE) {
					KeyboardUtility.closeKeyboard(DynamicDetailsActivity.this);
					bottomLl.setVisibility(View.GONE);
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * Subclasses DynamicAdapter so its comment and reply-to-comment actions open the editor here,
	 * then attaches the adapter, which reads objects, to mRecyclerView.
	 */
	private void initItemView() {
		circleDymanicAdapter = new DynamicAdapter(this, objects,
				getSupportFragmentManager()) {
			@Override
			public void commentAction(String dynamicId) {
				super.commentAction(dynamicId);
				replyDynamic();
			}

			@Override
			public void replayCommentAction(String dynamicId, String replayId,
											String replayName, String id) {
				super.replayCommentAction(dynamicId, replayId, replayName, id);
				// Opens the keyboard on the inline field, then opens the editor with the target's
				// replayId and replayName instead of the empty strings replyDynamic passes.
				KeyboardUtility.showkeyboard(mEditTextContent,
						DynamicDetailsActivity.this);
				mCommentsDialogFragment = new CircleCommentsEditView1(
						DynamicDetailsActivity.this, dynamicId, replayId,
						replayName,new CircleCommentsEditView1.ComCallBack() {
							@Override
							public void nComCallBack(NeighborCircleCom com) {
								upDataCircleCom(com);
							}
						});
				mCommentsDialogFragment.show(getSupportFragmentManager(),
						"custom");
			}
		};

		mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setSmoothScrollbarEnabled(true);
		mLayoutManager.setAutoMeasureEnabled(true);
		mRecyclerView.setLayoutManager(mLayoutManager);
		// Nested scrolling off with auto-measure on lets the list size to its content and leaves
		// scrolling to the enclosing mScrollView.
		mRecyclerView.setNestedScrollingEnabled(false);
		mRecyclerView.setFocusableInTouchMode(false);
		mRecyclerView.requestFocus();
		// 设置adapter
		mRecyclerView.setAdapter(circleDymanicAdapter);

		circleDymanicAdapter
				.setOnCommentListener(new DynamicAdapter.OnCommentListener() {
					private int heightSum;

					@Override
					public void OnCommentNum(int num) {
						// Picks icon and label from the count: e.g. 3 gives the highlighted icon
						// and "评论3", while 0 or less gives the plain icon and "评论".
						if (num > 0) {
							commentIv.setImageResource(R.drawable.icon_comment_pre);
							mCommentNumber.setText("评论" + num);
						} else {
							commentIv.setImageResource(R.drawable.icon_comments);
							mCommentNumber.setText("评论");
						}
					}

					@Override
					public void OnFlowerNum(int num) {
					}

				});
	}

	/**
	 * 显示底部输入栏并让输入框获取焦点，或隐藏输入栏并关闭键盘；
	 * 隐藏时若输入栏本来就不可见则返回false
	 */
	private boolean setBottomLlVisible(Boolean show) {
		boolean ret = true;
		if (show) {
			mEditTextContent.requestFocus();
			bottomLl.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the normal bottom bar's space in the layout while
			// the input bar is shown.
			mLl_bottomLayout.setVisibility(View.INVISIBLE);
		} else {
			if (bottomLl.getVisibility() == View.VISIBLE) {
				KeyboardUtility.closeKeyboard(this);
				bottomLl.setVisibility(View.GONE);
			} else {
				ret = false;
			}
			// Restored in both branches, whether or not the input bar was showing.
			mLl_bottomLayout.setVisibility(View.VISIBLE);
		}
		return ret;
	}

	/**
	 * Kept in a field so the button listeners built below can dismiss it.
	 */
	AlertDialog dialog;

	/**
	 * Builds a confirm dialog on the shared exit layout; show() runs before
	 * getWindow().setContentView because AlertDialog sets up its own content when first shown,
	 * which would replace the custom layout.
	 */
	private void deleteWindow() {
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		TextView content = (TextView) window.findViewById(R.id.public_exit_content);
		TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
		TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);

		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.setText("确定删除该动态吗？");
		content.setTextSize(16.0f);
		content.setTextColor(Color.parseColor("#363636"));
		submit.setText("确定");
		submit.setTextSize(15.0f);
		submit.setTextColor(Color.parseColor("#ff0000"));
		cancle.setText("取消");
		cancle.setTextSize(15.0f);
		cancle.setTextColor(Color.parseColor("#57a8ea"));

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// When getSend() is 1 or 2 the page only closes and no server call is made; any
				// other value deletes the post on the server.
				if (bean.getSend() == 2 || bean.getSend() == 1) {
					finish();
				} else
					deleteDynamic();
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private SweetAlertDialog progressDialog;
	/**
	 * Deletes bean's post under the current user's wkId; on errorcode "00" it posts a sticky
	 * EventIntent(1) carrying the post id, so subscribers that register later still get it, then
	 * finishes the activity.
	 */
	private void deleteDynamic() {
		// Reuses the dialog created in init, only changing its message.
		progressDialog.setMessage("删除中...");
		progressDialog.show();
		CircleApi.deleteAction(context, BaseApplication.getAuser().getWkId(), bean.getId(), 0, new IApiCallBack() {
			@Override
			public void onGetResult(String url, JSONObject result, int errorCode) {
				// An errorCode of -1 is treated as a failed request and shows the generic
				// access-failure text.
				if (errorCode != -1) {
					try {
						String errorcode = result.getString("errorcode");
						if ("00".equals(errorcode)) {
							ToastUtil.showToast(context, "删除成功！");
							EventBus.getDefault().postSticky(new EventIntent(1).setString(bean.getId()));
							finish();
						} else
							ToastUtil.showToast(context, result.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else
					ToastUtil.showToast(context, context.getString(R.string.fail_access));
				// Dismissed after success, a server error message or a network failure alike.
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Sets context and creates progressDialog, both used by later callbacks, and shows the loading
	 * dialog that getCircleDetail's reply dismisses. Missing extras give a null dynamicId and an
	 * isReply of 0.
	 */
	private void init() {
		context = this;
		dynamicId = getIntent().getStringExtra("dynamicId");
		isReply = getIntent().getIntExtra("isReply", 0);
		progressDialog = new SweetAlertDialog(this);
		progressDialog.setMessage("加载数据中...");
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	private void initOnClickListener() {
		back.setOnClickListener(this);
	}

	/**
	 * Binds views and attaches click, text and scroll listeners; it must run before initItemView
	 * and initOnTouchListener, which use the views bound here.
	 */
	private void initView() {
		mLl_bottomLayout = findViewById(R.id.ll_bottomLayout);
		mFl_zhuanfa = findViewById(R.id.fl_zhuanfa);
		mFl_comment = findViewById(R.id.fl_comment);
		mFl_praise = findViewById(R.id.fl_praise);

		mRecyclerView = (RecyclerView) findViewById(R.id.listview);
		heartFlower = (DynamicBubbleView) findViewById(R.id.flower_anim);
		mDynamicComment = (LinearLayout) findViewById(R.id.ll_dynamic_comment);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_praise = (TextView) findViewById(R.id.tv_praise);
		mFlowersNumber = (TextView) findViewById(R.id.tv_flower_number);
		mCommentNumber = (TextView) findViewById(R.id.tv_comment_number);
		mScrollView = (ObservableScrollView) findViewById(R.id.scrollView);
		sendTv = (TextView) findViewById(R.id.btn_send);
		bottomLl = (LinearLayout) findViewById(R.id.bar_bottom);
		back = (LinearLayout) findViewById(R.id.ll_back);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		resizeLayout = (RelativeLayout) findViewById(R.id.rl_total_view);
		vFlagView = (ImageView) findViewById(R.id.vFlagView);
		inputTv = findViewById(R.id.inputTv);
		commentIv = (ImageView) findViewById(R.id.commentIv);
		shareIv = findViewById(R.id.shareIv);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		View commentLayoutBg = findViewById(R.id.commentLayoutBg);
		userLayout = findViewById(R.id.userLayout);
		mTvTitle = findViewById(R.id.tv_title);
		faceView = (SimpleDraweeView) findViewById(R.id.faceView);
		nameTv = (TextView) findViewById(R.id.nameTv);
		
		mFl_zhuanfa.setOnClickListener(this);
		mFl_comment.setOnClickListener(this);
		mFl_praise.setOnClickListener(this);
		inputTv.setOnClickListener(this);
		shareIv.setOnClickListener(this);
		commentIv.setOnClickListener(this);
		commentLayoutBg.setOnClickListener(this);
		heartFlower.setDynamicDrawableResIdList();
		userLayout.setOnClickListener(this);
		findViewById(R.id.fl_share).setOnClickListener(this);
		// The send button is red and enabled only while the field holds at least one character,
		// whitespace included.
		mEditTextContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String commentStr = s.toString();
				if (commentStr.length() > 0) {
					sendTv.setTextColor(getResources().getColor(R.color.jrmf_b_red));
					sendTv.setEnabled(true);
				} else {
					sendTv.setTextColor(getResources().getColor(R.color.color_999999));
					sendTv.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Once the content scrolls past 60dp, converted to pixels by DisplayUtil.dip2px, the
		// header swaps the title for the poster's avatar and name, and swaps back when scrolled
		// above it.
		mScrollView.setOnObservableScrollViewListener(new ObservableScrollView.OnObservableScrollViewListener() {
			@Override
			public void onObservableScrollViewListener(int l, int t,
													   int oldl, int oldt) {
				if(t > DisplayUtil.dip2px(DynamicDetailsActivity.this, 60)){
					userLayout.setVisibility(View.VISIBLE);
					mTvTitle.setVisibility(View.GONE);
				}else{
					userLayout.setVisibility(View.GONE);
					mTvTitle.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_face:
			PageJumplUtil.getInstance(context).toUserDetailActivity(bean.getWkId());
			break;
		case R.id.fl_share:
			if (bean == null)
				break;
			// The popup is built once with the bean present at that moment and reused; its delete
			// callback posts a non-sticky EventIntent(1) with the post id.
			if(mPopupWindow == null)
				mPopupWindow = new TopicDetailPopupWindow(this, bean, bean.getIsPublisher(), new TopicDetailPopupWindow.CardMenuCallBack() {

					@Override
					public void delete() {
						EventBus.getDefault().post(new EventIntent(1).setString(bean.getId()));
					}
				});
			mPopupWindow.showAtLocation((View) findViewById(R.id.rl_total_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// Both the forward button and the share icon fetch share data from the server first.
		case R.id.fl_zhuanfa:
		case R.id.shareIv:
			shareAction();
			break;
		// All three controls open the same top-level comment editor.
		case R.id.fl_comment:
		case R.id.inputTv:
		case R.id.commentIv:
			replyDynamic();
			break;
		case R.id.fl_praise:
			if (bean == null)
				break;
			// Praising needs BaseApplication.isVerif(); the current praiseType decides whether
			// this praises or unpraises.
			if(BaseApplication.isVerif()){
				Log.i("圈子","点赞按钮设置不可用");
				praiseAction(bean.getId(), praiseType);
			} else
				ToastUtil.showToast(context,"没有该权限");
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * type为0时点赞，否则取消点赞
	 */
	public void praiseAction(String dynamicId,int type){
		mFl_praise.setEnabled(false);
		if (type == 0) {
			DialogUtil.showProgressDialog(context, "点赞中...");
			DialogUtil.setPogressDialogCancelable();
			CircleApi.CirclePraise(context, dynamicId,
					new IApiCallBack() {
						@Override
						public void onGetResult(String url, JSONObject result,int errorCode) {
							DialogUtil.closeProgressDialog();
							mFl_praise.setEnabled(true);
							// The refresh event for DynamicPraiseFrament is posted on every reply,
							// before its result is checked.
							EventBus.getDefault().post(DynamicPraiseFrament.CODE_REFRESH);
							if (errorCode != -1) {
								try {
									if (!"00".equals(result.getString("errorcode"))) {
										ToastUtil.showToast(context,result.getString("msg"));
										objects.get(0).setFlowerNum(objects.get(0).getFlowerNum()+1);
										circleDymanicAdapter.notifyDataSetChanged();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else
								ToastUtil.showToast(context,context.getString(R.string.fail_access));
						}
					});
		} else {
			DialogUtil.showProgressDialog(context, "取消点赞...");
			DialogUtil.setPogressDialogCancelable();
			CircleApi.CircleDel(context, dynamicId, 2,
					"", new IApiCallBack() {
						@Override
						public void onGetResult(String url, JSONObject result,int errorCode) {
							DialogUtil.closeProgressDialog();
							mFl_praise.setEnabled(true);
							EventBus.getDefault().post(DynamicPraiseFrament.CODE_REFRESH);
							if (errorCode != -1) {
								try {
									if (!"00".equals(result.getString("errorcode"))) {
										ToastUtil.showToast(context,result.getString("msg"));
										if(objects.size()>0 && objects.get(0).getFlowerNum()>0){
											objects.get(0).setFlowerNum(objects.get(0).getFlowerNum()-1);
											circleDymanicAdapter.notifyDataSetChanged();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else
								ToastUtil.showToast(context,context.getString(R.string.fail_access));
						}
					});
		}
	}

	/**
	 * Fetches title, memo, picture and link for dynamicId and hands them to ShareUtils; a null or
	 * unsuccessful parse shows a toast, and exceptions are only printed.
	 */
	private void shareAction() {
		DialogUtil.showProgressDialog(context, "正在获取分享数据...");
		CircleApi.shareTopic(context, dynamicId, new IApiCallBack() {
			@Override
			public void onGetResult(String url, JSONObject result, int errorCode) {
				DialogUtil.closeProgressDialog();
				if (errorCode != -1) {
					try {
						ShareBean responseBean = FastJsonUtil
								.parseObject(result.toString(), ShareBean.class);
						if (responseBean != null && responseBean.isSuccess()) {
							// This local bean shadows the bean field inside the callback.
							ShareResponseBean bean = responseBean.getResponse();
							ShareUtils.getShareInstance().postTopicShareUrl(DynamicDetailsActivity.this, bean.getTitle(), bean.getMemo(),
									bean.getPic_url(), bean.getLink(), dynamicId, false);
						} else {
							ToastUtil.showToast(context, "获取分享数据失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(context, "网络异常，请检查您的网络！");
				}
			}
		});
	}

	/**
	 * Cancels any earlier detail request first, since broadcasts and new comments can trigger
	 * reloads back to back, then takes the first item of the response list as bean and renders it.
	 * The loading dialog from init is dismissed whatever the outcome.
	 */
	public void getCircleDetail() {
		CommonUtils.cancelAsyncHttp(dynamicDetails);
		dynamicDetails = CircleApi.getDynamicDetail(context, dynamicId, new IApiCallBack() {
			@Override
			public void onGetResult(String url, JSONObject response, int errorCode) {
				if (errorCode != -1) {
					if (response != null) {
						CircleTopicBean circleResponseBean = FastJsonUtil.parseObject(response.toString(), CircleTopicBean.class);
						// Only errorcode "00" is applied; otherwise the server msg is shown, or
						// the generic failure text when parsing returned null.
						if (circleResponseBean != null&& "00".equals(circleResponseBean.getErrorcode())) {
							bean = circleResponseBean.getResponse().getItem().get(0);
							setupView(bean);
						}else {
							ToastUtil.showToast(
									context,circleResponseBean != null ? circleResponseBean.getMsg() : context.getString(R.string.fail_access));
						}
					}
				} else {
					ToastUtil.showToast(context,context.getString(R.string.fail_access));
				}
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Ignores the comment passed in and reloads the whole post, so comments and counts come from
	 * the server.
	 */
	private void upDataCircleCom(NeighborCircleCom com) {
		getCircleDetail();
	}

	/**
	 * Fills the header avatar and name, makes bean the only element of objects and hands it to the
	 * adapter, then recomputes the praise button.
	 */
	private void setupView(NeighborCircleBean bean){
		if(bean==null){
			ToastUtil.showToast(this, "数据异常");
		}else{
			// 头像
			FrescoUtil.setFaceHttpImageUrl(faceView, bean.getPicurl());
			// 昵称
			nameTv.setText(bean.getName());
			objects.clear();
			objects.add(bean);
			circleDymanicAdapter.setBean(bean);
			circleDymanicAdapter.notifyDataSetChanged();
			updatePraiseType();
			
			// With isReply at 1 the comment editor opens 500 ms later through mHandler;
			// replyDynamic then resets isReply.
			if (isReply == 1) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						replyDynamic();
					}
				}, 500);
			}
		}
	}
	
	/**
	 * Sets praiseType to 1 with the praised icon and "取消" when any praise's ZId equals the current
	 * user's wkId, else 0 with the plain icon and "赞". Expects bean to be non-null.
	 */
	private void updatePraiseType(){
		boolean isZan = false;
		if(bean.getNeighborCirclePraises()!=null && bean.getNeighborCirclePraises().size()>0){
			for (int i = 0; i < bean.getNeighborCirclePraises().size(); i++) {
				if (bean.getNeighborCirclePraises().get(i).getZId().equals(BaseApplication.getAuser().getWkId())) {
					praiseType = 1;
					isZan = true;
					Drawable d = context.getResources().getDrawable(R.drawable.circle_praise_yes_icon);
	                // setCompoundDrawables draws using the drawable's own bounds, so they are set
	                // from its minimum size or the icon would not be drawn.
	                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					tv_praise.setCompoundDrawables(d, null, null, null);
					tv_praise.setText("取消");
				}
			}
			// The loop does not break, so a match reapplies the praised look for each matching
			// praise; isZan only records whether any matched.
			if(!isZan){
				praiseType = 0;
				Drawable dr = context.getResources().getDrawable(R.drawable.circle_praise_no_icon);
				dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
				tv_praise.setCompoundDrawables(dr, null, null, null);
				tv_praise.setText("赞");
			}
		}else{
			praiseType = 0;
			Drawable dr = context.getResources().getDrawable(R.drawable.circle_praise_no_icon);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			tv_praise.setCompoundDrawables(dr, null, null, null);
			tv_praise.setText("赞");
		}
	}
	
	/**
	 * Stops the pending detail request and unregisters both receivers registered in getBroadcast.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonUtils.cancelAsyncHttp(dynamicDetails);
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		if (receiver_msg != null)
			unregisterReceiver(receiver_msg);
	}

}
