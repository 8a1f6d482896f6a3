/*
 * Shows one neighborhood-circle post in detail and lets the user praise it, comment on it, reply
 * to comments, view, save and forward its pictures, open a red packet and delete their own post.
 * onCreate reads the post id from the intent and renders any copy cached in the local database
 * through initData. It then always asks the server through getCircleDetail and renders again when
 * a valid reply arrives. The field bean is what initData reads, and initData resets every view and
 * listener from it, so later changes from a server reply or a broadcast handled in getBroacast are
 * applied by changing bean and calling initData again. The praise and comment requests themselves
 * never change bean; their effect shows when the matching broadcast arrives.
 */
package com.zj.hlj.ui.circle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.DialogUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.velnetor.rplib.utils.callback.GrabRpCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.adapter.circle.CircleDetailCommentAndReplayAdapter;
import com.zj.hlj.adapter.imgcomment.ImagesFaceGridAdapter;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.NeighborCircleDetailBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.db.circle.CommentAndReplayDBHelper;
import com.zj.hlj.db.circle.DynamicPicDBHelper;
import com.zj.hlj.db.circle.PraiseDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.hx.chatuidemo.activity.ForwardMessageActivity;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionAdapter;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionPagerAdapter;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.hx.chatuidemo.widget.ExpandGridView;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ClipboardManagerUtil;
import com.zj.hlj.util.DisplayUtil;
import com.zj.hlj.util.JrmfUtil;
import com.zj.hlj.util.KeyboardUtility;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.StringUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.view.CirclePageIndicator;
import com.zj.hlj.view.MessagePicturesLayout;
import com.zj.hlj.view.NoScrollGridView;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 类说明：	邻里圈详情页
 */
public class CircleDetailActivity extends BaseActivity implements View.OnClickListener,
	View.OnLayoutChangeListener{
	
	/**
	 * Registered by getBroacast during onCreate and unregistered in onDestroy, so the two calls
	 * must stay paired.
	 */
	private BroadcastReceiver cmdReceiver;
	private LinearLayout back, commentPraiseLl, commentLl, bottomLl;
	LinearLayout praiseLl;
	private TextView null_tv;
	private ScrollView mScrollview;
	NoScrollGridView faceImgGv;
	NoScrollListView commentLv;
	private EditText mEditTextContent;
	private TextView sendTv;// 发送按钮
	/**
	 * Assigned in initData; the commentTv click reads this field at click time, so it already
	 * holds the listener even though it is assigned after that click listener is registered.
	 */
	private View.OnClickListener commentSendListener;// 发送评论（回复评论后由评论按钮换回）
	
	TextView deleteTv, timeTv, nameTv, identifyTv, levelTv, contentTv, 
			praiseTv, commentTv;
	ImageView tagImg;
	ImageView faceIv;//头像
	private RelativeLayout report_ll;//需要认证圈子布局
	private View lineView;
	
	private ImageWatcher vImageWatcher;//大图
	private String[] items = new String[] { "复制", "举报" };//长按
	/**
	 * Indices match the which values handled in the picture long-press dialog: 0 saves to the user
	 * file folder and 1 writes a cache copy and forwards it.
	 */
	private String[] picItems = new String[] { "保存图片", "转发" };//长按大图
	
	private Context context;
	AlertDialog dialog;
	/**
	 * Shows the post's pictures, except for red-packet posts, which use redPicIv instead.
	 */
	private MessagePicturesLayout lPictures;
	private ImageView redPicIv;//红包
	
	/**
	 * Stays empty when the intent carries no dynamicId extra; it is still used for the database
	 * lookup and the detail request.
	 */
	private String dynamicId = "";
	/**
	 * Null until the local database or the server supplies the post; initData is only called once
	 * it is non-null.
	 */
	private NeighborCircleBean bean;
	/**
	 * Recomputed on every initData run from whether the current user's wkId is among the praise
	 * entries; it decides whether praiseTv sends a praise or a cancel.
	 */
	private Boolean isPraise = false;//是否点赞
	private CheckBox emotionCb;
	private CirclePageIndicator indicator;
	private ViewPager expressionViewpager;
	/**
	 * Emoji names built by getExpressionRes and split across two grid pages.
	 */
	private List<String> reslist;
	
	private RelativeLayout resizeLayout;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set in initView; half of it is the target used to centre a tapped view when scrolling.
	 */
	private int screenHeight = 0;//屏幕高度
	/**
	 * A third of screenHeight; a layout shrink larger than this is treated as the keyboard opening
	 * in onLayoutChange.
	 */
	private int keyHeight = 0; //软件盘弹起后所占高度阀值
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_detail_activity);
		changeStatusBarColor();
		// init must run first: it sets context and dynamicId and loads the cached bean that the
		// following steps read.
		init();
		
		initView();
		initEmotion();
		initOnClickListener();
		initOnTouchListener();
		// A cached copy renders at once; without one, a progress dialog stays up until
		// getCircleDetail's callback closes it.
		if(null != bean){
			initData();
		}else{
			DialogUtil.showProgressDialog(context, "加载数据中...");
		}
		// Requested even when a cached copy exists, so the page is refreshed from the server.
		getCircleDetail(dynamicId);//网络请求
		getBroacast();
	}
	
	private void initOnTouchListener() {
		resizeLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				// Touching the page while the input bar is open closes the keyboard and the bar
				// and consumes the touch; otherwise the method returns false and does not consume
				// it.
				if (bottomLl.getVisibility() == View.VISIBLE) {
					KeyboardUtility.closeKeyboard(CircleDetailActivity.this);
					bottomLl.setVisibility(View.GONE);
					flag = true;
				}
				return flag;
			}
		});
	}
	
	/**
	 * Rebuilds every view and listener from bean and is called again after each server reply or
	 * broadcast, so each branch sets both the shown and the hidden state.
	 */
	private void initData(){
		imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getPicurl()), 
				faceIv, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, faceIv));
		nameTv.setText(bean.getName());
		
		// Empty or whitespace-only text shows the null_tv placeholder instead of contentTv.
		if(!TextUtils.isEmpty(bean.getContent().toString().trim())){
			contentTv.setText(SmileUtils.getSmiledText(context, bean.getContent()));
			contentTv.setVisibility(View.VISIBLE);
			null_tv.setVisibility(View.GONE);
		}else {
			null_tv.setVisibility(View.VISIBLE);
			contentTv.setVisibility(View.GONE);
		}
		contentTv.setText(SmileUtils.getSmiledText(context, bean.getContent()));
		
		// 是否需要认证
		if ("2".equals(bean.getSubType())) {
			report_ll.setVisibility(View.VISIBLE);
		} else {
			report_ll.setVisibility(View.GONE);
		}
		
		// getCreateTime is passed to Date as epoch milliseconds.
		String createTime = DateUtil.getDynamicFormateDateByDate(new Date(bean.getCreateTime()));
		timeTv.setText(createTime);
		
		String[] urls;
		// Each content entry gives one picture URL, in order; a red-packet post shows only the
		// first of them in redPicIv.
		if(bean.getNeighborCircleContents() != null && bean.getNeighborCircleContents().size() > 0){
			urls = new String[bean.getNeighborCircleContents().size()];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = bean.getNeighborCircleContents().get(i).getPicUrl();
			}
			if ("1".equals(bean.getSubType())) {
				// 是否是红包
				redPicIv.setVisibility(View.VISIBLE);
				lPictures.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(bean.getNeighborCircleContents().get(0).getPicUrl(), redPicIv);
			} else {
				redPicIv.setVisibility(View.GONE);
				lPictures.setVisibility(View.VISIBLE);
				// The same list is passed twice; taps on these thumbnails reach the ImageWatcher
				// through the callback set at the end of this method.
				lPictures.set(Arrays.asList(urls), Arrays.asList(urls));
			}
		}else{
			lPictures.setVisibility(View.GONE);
			redPicIv.setVisibility(View.GONE);
			}
		
		// Reset to the not-praised icon first, because this method reruns and a removed praise
		// must revert the icon.
		isPraise = false;
		Drawable dr = context.getResources().getDrawable(R.drawable.circle_praise_no_icon);
		dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
		praiseTv.setCompoundDrawables(dr, null, null, null);
		praiseTv.setText("赞");
		
		if(bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0){
			urls = new String[bean.getNeighborCirclePraises().size()];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = bean.getNeighborCirclePraises().get(i).getPicurl();
				
				//判断自己是否点赞过
				if (bean.getNeighborCirclePraises().get(i).getZId().equals(BaseApplication.getAuser().getWkId())) {
					isPraise = true;
					Drawable d = context.getResources().getDrawable(R.drawable.circle_praise_yes_icon);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					praiseTv.setCompoundDrawables(d, null, null, null);
					praiseTv.setText("取消");
				}
			}
			faceImgGv.setVisibility(View.VISIBLE);
			faceImgGv.setAdapter(new ImagesFaceGridAdapter(urls, context));
			// position indexes the praise list in the same order as urls, so a tap opens that
			// praiser's page; exceptions such as an out-of-range index are only logged.
			faceImgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try{
						//跳转个人主页
						String wkId = bean.getNeighborCirclePraises().get(position).getZId();
						PageJumplUtil.getInstance(context).toUserDetailActivity(wkId);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
			});
		}else{
			faceImgGv.setVisibility(View.GONE);
		}
		
		// 只有自己的邻里圈才可以删除
		if(BaseApplication.getAuser().getWkId().equals(bean.getWkId())){
			deleteTv.setVisibility(View.VISIBLE);
		}else{
			deleteTv.setVisibility(View.GONE);
		}
		
		// 是否是自己的邻里圈 是否是可见范围是仅好友可见
		if (BaseApplication.getAuser().getWkId().equals(bean.getWkId())
				&& 1 == bean.getPower()) {
			tagImg.setVisibility(View.VISIBLE);
		} else {
			tagImg.setVisibility(View.GONE);
		}
		tagImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ToastUtil.showToast(context, "仅好友可见");
			}
		});
		
		List<NeighborCircleCom> comment = bean.getNeighborCircleComs();
		// A new adapter is created on each run, so the list reflects bean's current comments.
		CircleDetailCommentAndReplayAdapter commentAndReplayAdapter = new CircleDetailCommentAndReplayAdapter(context, 0, comment){
			
			@Override
			public void replayAction(final String dynamicId,final String replayId,final String replayName, int y) {
				super.replayAction(dynamicId, replayId, replayName, y);
				
				// y is the tapped item's screen position from the adapter; subtracting half the
				// screen height brings it to the middle, e.g. y 1500 on a 1920 px screen scrolls
				// by 540.
				mScrollview.scrollBy(0, y - screenHeight / 2);//将控件滚动到屏幕中间
				KeyboardUtility.showkeyboard(mEditTextContent, CircleDetailActivity.this);
				mEditTextContent.setHint("回复 " + replayName + ":");
				mEditTextContent.requestFocus();// 获取焦点
				bottomLl.setVisibility(View.VISIBLE);
				// Replaces the send listener with one bound to this replayId; it stays in place
				// until a commentTv click restores commentSendListener.
				sendTv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!StringUtil.isEmpty(mEditTextContent.getText().toString().trim())){
							DialogUtil.showProgressDialog(CircleDetailActivity.this, "回复评论中...");
							// errorCode -1 marks a failed request; any other code reads the JSON
							// errorcode, where "00" clears the input and other values only close
							// the dialog. The comment list changes only when the receiver in
							// getBroacast updates bean.
							CircleApi.CircleReplyComment(CircleDetailActivity.this, replayId, dynamicId, mEditTextContent.getText().toString(), new IApiCallBack() {
								
								@Override
								public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
									KeyboardUtility.closeKeyboard(CircleDetailActivity.this);
									if(errorCode != -1){
										try {
											String errorcode = response.getString("errorcode");
											if("00".equals(errorcode)){
												mEditTextContent.setText(null);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}else{
										ToastUtil.showToast(CircleDetailActivity.this, getString(R.string.fail_access));
									}
									DialogUtil.closeProgressDialog();
								}
							});
						}
					}
				});
			}
		};
		
		// 判断赞和评论是否都为空来决定是底部隐藏
		if((bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0) || (bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0)){
			commentPraiseLl.setVisibility(View.VISIBLE);
		}else{
			commentPraiseLl.setVisibility(View.GONE);
		}
		
		// 判断赞和评论是否都不为空来决定分割线是否显示
		if((bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0) && (bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0)){
			lineView.setVisibility(View.VISIBLE);
		}else{
			lineView.setVisibility(View.GONE);
		}
		
		// 是否有赞
		if(bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0){
			praiseLl.setVisibility(View.VISIBLE);
		}else{
			praiseLl.setVisibility(View.GONE);
		}
		
		// 是否有评论
		if(bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0){
			findViewById(R.id.ll_comment).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.ll_comment).setVisibility(View.GONE);
		}
		commentLv.setAdapter(commentAndReplayAdapter);
		
		// which 0 copies the displayed text to the clipboard; returning false leaves the long
		// press unconsumed.
		contentTv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
							ClipboardManagerUtil.copy(((TextView)v).getText().toString(), context);
							ToastUtil.showToast(context, "内容已复制！");
							break;

						default:
							break;
						}
					}
				});
				builder.create().show();
				
				return false;
			}
		});
		
		commentTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Aims just below commentTv: its screen top plus its height plus 10 dp. For
				// example, top 1500, height 60 and 10 dp of 30 px give y 1590, and on a 1920 px
				// screen the page scrolls by 630 to centre it.
				int[] position2 = new int[2];
				//获取底部控件当前的坐标位置
				commentTv.getLocationOnScreen(position2);
				int height = commentTv.getBottom() - commentTv.getTop();
				int y = position2[1] + height + DisplayUtil.dip2px(context, 10);	//设置自己想要的距离
				mScrollview.scrollBy(0, y - screenHeight / 2);//将控件滚动到屏幕中间
				
				KeyboardUtility.showkeyboard(mEditTextContent, CircleDetailActivity.this);
				bottomLl.setVisibility(View.VISIBLE);
				mEditTextContent.setHint("");
				mEditTextContent.requestFocus();// 获取焦点
				// Restores plain commenting in case a reply had taken over sendTv.
				sendTv.setOnClickListener(commentSendListener);
			}
		});
		
		// The keyboard closes before the request; on "00" the input is cleared, and the new
		// comment is left to the broadcast receiver to add.
		sendTv.setOnClickListener(commentSendListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!StringUtil.isEmpty(mEditTextContent.getText().toString().trim())){
					DialogUtil.showProgressDialog(CircleDetailActivity.this, "评论中...");
					KeyboardUtility.closeKeyboard(CircleDetailActivity.this);
					CircleApi.CircleComments(CircleDetailActivity.this, dynamicId, mEditTextContent.getText().toString(), new IApiCallBack() {
						
						@Override
						public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
							if(errorCode != -1){
								try {
									String errorcode = response.getString("errorcode");
									if("00".equals(errorcode)){
										ToastUtil.showToast(CircleDetailActivity.this, "评论成功！");
										mEditTextContent.setText(null);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}else{
								ToastUtil.showToast(CircleDetailActivity.this, getString(R.string.fail_access));
							}
							DialogUtil.closeProgressDialog();
						}
					});
				}
			}
		});
		
		praiseTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isPraise picks the call: CirclePraise when false, otherwise CircleDel with 2 and
				// an empty string. Neither branch flips isPraise; it is recomputed when a praise
				// broadcast reruns initData.
				if(!isPraise){
					// 点赞
					DialogUtil.showProgressDialog(CircleDetailActivity.this, "点赞中...");
					CircleApi.CirclePraise(CircleDetailActivity.this, dynamicId, new IApiCallBack() {
						
						@Override
						public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
							if(errorCode != -1){
								try {
									String errorcode = response.getString("errorcode");
									if("00".equals(errorcode)){
										ToastUtil.showToast(CircleDetailActivity.this, "点赞成功！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}else{
								ToastUtil.showToast(CircleDetailActivity.this, getString(R.string.fail_access));
							}
							DialogUtil.closeProgressDialog();
						}
					});
				}else{
					// 取消点赞
					DialogUtil.showProgressDialog(CircleDetailActivity.this, "取消点赞中...");
					CircleApi.CircleDel(CircleDetailActivity.this, dynamicId, 2, "", new IApiCallBack() {
						
						@Override
						public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
							if(errorCode != -1){
								try {
									String errorcode = response.getString("errorcode");
									if("00".equals(errorcode)){
										ToastUtil.showToast(CircleDetailActivity.this, "取消点赞成功！");
									}else{
										ToastUtil.showToast(CircleDetailActivity.this, response.getString("msg"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}else{
								ToastUtil.showToast(CircleDetailActivity.this, getString(R.string.fail_access));
							}
							DialogUtil.closeProgressDialog();
						}
					});
				}
			}
		});
		deleteTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteWindow();
			}
		});
		
		// 查看大图
		lPictures.setCallback(new MessagePicturesLayout.Callback() {
            @Override
            public void onThumbPictureClick(ImageView i, final List<ImageView> imageGroupList, final List<String> urlList) {
                // Opens the full-screen viewer at the tapped thumbnail, with its whole group
                // available for paging.
                vImageWatcher.show(i,  imageGroupList, urlList);    // 大图浏览组件
            }
        });
	}
	/**
	 * 删除圈子
	 */
	private void deleteWindow(){
		
		// The custom layout is set on the window of the dialog after show(), replacing the
		// dialog's default content.
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		TextView content = (TextView) window.findViewById(R.id.public_exit_content);
		TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
		TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);
		// 内容过长时可滚动
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.setText("确定删除该动态吗？");
		content.setTextSize(16);
		content.setTextColor(Color.parseColor("#363636"));
		submit.setText("确定");
		submit.setTextSize(15);
		submit.setTextColor(Color.parseColor("#ff0000"));
		cancle.setText("取消");
		cancle.setTextSize(15);
		cancle.setTextColor(Color.parseColor("#57a8ea"));

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Posts whose send value is 1 or 2 are removed only from the local database by
				// sign, with no server call; other values go through deleteDynamic.
				if(bean.getSend() == 2 || bean.getSend() == 1){
					try {
						CircleDBHelper.getInstance(context).deleteCirlceBySign(bean.getSign());
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// finish runs even when the local delete throws.
					finish();
				}else{
					deleteDynamic();
				}
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	
	private void deleteDynamic(){
		DialogUtil.showProgressDialog(context, "删除中...");
		// On "00" the post and its pictures, praises and comments are removed from their local
		// tables by post id and the page closes; a SQLException there is logged and the page still
		// closes. Other codes show the server's msg.
		CircleApi.deleteAction(context, BaseApplication.getAuser().getWkId(), bean.getId(), 0, new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if(errorCode != -1){
					try {
						String errorcode = response.getString("errorcode");
						if("00".equals(errorcode)){
							ToastUtil.showToast(context, "删除成功！");
	
							try {
								CircleDBHelper.getInstance(context).deleteCirlce(bean.getId());
								DynamicPicDBHelper.getInstance(context).deleteByDynamicId(bean.getId());
								PraiseDBHelper.getInstance(context).deleteByDynamicId(bean.getId());
								CommentAndReplayDBHelper.getInstance(context).deleteByDynamicId(bean.getId());
							} catch (SQLException e) {
								e.printStackTrace();
							}
							finish();
						}else{
							ToastUtil.showToast(context, response.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.showToast(context, context.getString(R.string.fail_access));
				}
				DialogUtil.closeProgressDialog();
			}
		});
	}
	
	private void init() {
		context = this;
		// A null bundle, or one without the key, leaves dynamicId empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("dynamicId"))
				dynamicId = getIntent().getStringExtra("dynamicId");
		}
		try {
			// bean stays null when no cached row matches or the query throws; onCreate then waits
			// for the server.
			bean = CircleDBHelper.getInstance(this).getCircleListById(dynamicId);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}
	
	private void initOnClickListener() {
		// These three clicks go to onClick(View), where the iv_face case reads bean.
		back.setOnClickListener(this);
		faceIv.setOnClickListener(this);
		report_ll.setOnClickListener(this);
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		vImageWatcher = (ImageWatcher) findViewById(R.id.v_image_watcher);
		report_ll = (RelativeLayout) findViewById(R.id.report_ll);
		redPicIv = (ImageView) findViewById(R.id.redPicIv);
		lPictures = (MessagePicturesLayout) findViewById(R.id.l_pictures);
		mScrollview = (ScrollView) findViewById(R.id.scrollview);
		null_tv = (TextView) findViewById(R.id.null_tv);
		faceIv = (ImageView) findViewById(R.id.iv_face);
		nameTv = (TextView) findViewById(R.id.tv_name);
		identifyTv = (TextView) findViewById(R.id.tv_identify);
		levelTv = (TextView) findViewById(R.id.tv_level);
		contentTv = (TextView) findViewById(R.id.tv_content);
		timeTv = (TextView) findViewById(R.id.tv_time);
		tagImg = (ImageView) findViewById(R.id.img_tag);
		deleteTv = (TextView) findViewById(R.id.tv_delete);
		praiseTv = (TextView) findViewById(R.id.tv_praise);
		commentTv = (TextView) findViewById(R.id.tv_comment);
		praiseLl = (LinearLayout) findViewById(R.id.ll_praise_list);
		commentLv = (NoScrollListView) findViewById(R.id.nlv_comment_list);
		faceImgGv = (NoScrollGridView) findViewById(R.id.gridView_face_imgs);
		sendTv = (TextView) findViewById(R.id.btn_send);
		bottomLl = (LinearLayout) findViewById(R.id.bar_bottom);
		commentPraiseLl = (LinearLayout) findViewById(R.id.ll_comment_praise);
		commentLl = (LinearLayout) findViewById(R.id.ll_comment_list);
		back = (LinearLayout) findViewById(R.id.title_back);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		lineView = (View) findViewById(R.id.v_line);
		emotionCb = (CheckBox) findViewById(R.id.iv_emoticons_checked);
		
		// Pixel height of the default display; e.g. 1920 gives keyHeight 640.
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); 
		keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3 
		resizeLayout = (RelativeLayout) findViewById(R.id.rl_total_view);
		// Lets onLayoutChange detect the keyboard from how far this root layout's bottom moves.
		resizeLayout.addOnLayoutChangeListener(this);
		
		vImageWatcher.setErrorImageRes(R.mipmap.error_picture);    // 配置error图标
		vImageWatcher.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
            @Override
            public void onPictureLongPress(final ImageView v, String url, int pos) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setItems(picItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which 0 saves the picture, asking for storage permission first if it is
						// not granted; which 1 forwards it.
						if(which == 0){
							if (!PermissionsUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								PermissionsUtil.requestPermission(CircleDetailActivity.this, new PermissionListener() {
									@Override
									public void permissionGranted(@NonNull String[] permissions) {
										saveCirclePic(v);
									}
									@Override
									public void permissionDenied(@NonNull String[] permissions) {
										ToastUtil.showToast(context, "保存失败");
									}
								}, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
							} else {
								saveCirclePic(v);
							}
						}else if(which == 1){
							// Copies the drawing cache into a bitmap of its own before the cache
							// is disabled, since disabling it frees the cached bitmap.
							v.setDrawingCacheEnabled(true);
							Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());  
							v.setDrawingCacheEnabled(false);
							// A null or missing file means the write failed and nothing is
							// forwarded; otherwise its absolute path goes to
							// ForwardMessageActivity under imgFileAbsolutePath.
							File file = saveOthersBitmapCache(bitmap);
							Bundle bundle = new Bundle();  
					        if(file != null && file.exists()){
					        	bundle.putString("imgFileAbsolutePath", file.getAbsolutePath());
								Intent intent = new Intent(context,ForwardMessageActivity.class);  
								intent.putExtras(bundle);  
								context.startActivity(intent);
					        }
						}
					}
				});
				builder.create().show();
			
            }
        });
		
		emotionCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking shows the emoji panel and hides the keyboard; onLayoutChange unchecks
				// the box when the keyboard comes back.
				if(isChecked){
					findViewById(R.id.ll_face_container).setVisibility(View.VISIBLE);
					// hide keyboard
					KeyboardUtility.closeKeyboard(CircleDetailActivity.this);
				}else {
					findViewById(R.id.ll_face_container).setVisibility(View.GONE);
				}
				
				
			}
		});
		redPicIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// id stays empty when the post has no red packet, and the tap stops here with an
				// error toast.
				String id = "";
				if (null != bean.getRedPacket()) {
					id = bean.getRedPacket().getRedPacketId();
				}
				if (TextUtils.isEmpty(id)) {
					ToastUtil.showToast(context, "抱歉，红包数据有误!");
					return;
				}
				
				// The current user's wkId, name and avatar are passed with the packet id; the
				// callback's rpStatus is reported through grabEnvelope.
				JrmfUtil.openRp(CircleDetailActivity.this, true, BaseApplication.getAuser().getWkId(),
						BaseApplication.getAuser().getName(), BaseApplication.getAuser().getPicUrl(), id,
						new GrabRpCallBack() {
							@Override
							public void grabRpResult(int rpStatus) {
								grabEnvelope(bean.getId(),rpStatus);
							}
						});
			}
		});
	}
	private void grabEnvelope(String wId,int rpStatus){
		
		// isLast is 0 when rpStatus is 1 and 1 for any other status; the server reply is ignored.
		int isLast = 1;
		ToastUtil.showToast(context, "领取成功");
		if(rpStatus == 1){
			isLast = 0;
		}
		CircleApi.getCircleRedPack(context, wId, isLast, new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				
			}
		});
		
		
		
	}
	private void saveCirclePic(final ImageView v) {
		new Thread(new Runnable() {
			public void run() {

                // Runs on a background thread; only the toast is posted back to the UI thread.
                v.setDrawingCacheEnabled(true);
				Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());  
				v.setDrawingCacheEnabled(false);
                final Boolean isSuccess = saveOthersBitmap(bitmap);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	if(isSuccess){
    						ToastUtil.showToast(context, "保存成功");
    					}else{
    						ToastUtil.showToast(context, "保存失败");
    					}
                    }
                });
            }
        }).start();
	}
	
	public boolean saveOthersBitmap(Bitmap bitmap) {
		// Saves to the user file folder; the result tells whether the PNG was written.
		File f = new File(getFileDir(), getFileName());  
		return createFile(f,bitmap);
	}
	 
	public File saveOthersBitmapCache(Bitmap bitmap) {
		// Saves to the cache directory and returns null when writing fails, so callers can skip
		// forwarding.
		File f = new File(getDiskCacheDir(), getFileName()); 
		if(!createFile(f,bitmap)){
			f = null;
		}
		return f;
	}

	public String getFileName() {  
	   return "export" + System.currentTimeMillis() + ".png";  
	}
	 
	//用户保存的文件  
	private File getFileDir() {  
	   // A fixed folder under the external storage root, created with any missing parents on first
	   // use.
	   File dir = new File(Environment.getExternalStorageDirectory()  
	             + "/xixingsoft/hlj/file");  
	   if(!dir.exists()){  
	         dir.mkdirs();  
	    }  
	   return dir;  
	}
	@SuppressLint("NewApi")
	public String getDiskCacheDir() {
        String cachePath;
        // Uses the app's external cache when external storage is mounted or built in, otherwise
        // the internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = getExternalCacheDir().getPath();
        } else {
            cachePath = getCacheDir().getPath();
        }
        return cachePath;
    }
	
	/**
	 * 创建文件并写入媒体库
	 */
	private Boolean createFile(File f, Bitmap bitmap) {
		try { 
			// Any exception while writing returns false before the media store is touched.
			f.createNewFile(); 
			FileOutputStream fOut = new FileOutputStream(f); 
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut); 
			fOut.flush(); 
			fOut.close(); 
		} catch (IOException e) {  
	        e.printStackTrace();  
	        return false;
	    } catch (Exception e) {  
		   e.printStackTrace();  
		   return false;
	    } 
		// Registering the file in MediaStore is best effort: a failure is logged and the method
		// still returns true.
		try{
			ContentValues values = new ContentValues();  
		   values.put(MediaStore.Images.Media.DATE_TAKEN, new Date().toString());  
		   values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");  
		   values.put(MediaStore.Images.Media.DATA,  f.getPath());  
		   ContentResolver cr = getApplication().getContentResolver();  
		   cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);  
		}catch(Exception e){
			e.printStackTrace();  
		}
		return true;
	}
	
	private void initEmotion(){
		// Builds the names ee_1 through ee_35; the two pages below split them 20 and 15.
		reslist = getExpressionRes(35);
		List<View> views = new ArrayList<>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		views.add(gv1);
		views.add(gv2);
		expressionViewpager = (ViewPager) findViewById(R.id.vPager);
		indicator = (CirclePageIndicator) findViewById(R.id.pageindicator);
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
		indicator.setViewPager(expressionViewpager);
	}
	/**
     * 初始化表情GridView
     */
    private View getGridChildView(int i) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        // Page 1 holds indices 0 to 19 and page 2 indices 20 to 34, each followed by a delete key,
        // so the pages show 21 and 16 cells.
        if (i == 1) {
            List<String> list1 = reslist.subList(0, 20);
            list.addAll(list1);
        } else if (i == 2) {
            list.addAll(reslist.subList(20, reslist.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                	// Taps act only while the emoji checkbox is checked.
                	if(emotionCb.isChecked()){
                        if (filename != "delete_expression") { // 不是删除键，显示表情
                            // Each name is read by reflection as a public static String field of
                            // SmileUtils; its value is rendered as a smiley and appended to the
                            // end of the text.
                            Class clz = Class.forName("com.zj.hlj.hx.chatuidemo.utils.SmileUtils");
                            Field field = clz.getField(filename);
                            mEditTextContent.append(SmileUtils.getSmiledText(CircleDetailActivity.this, (String) field.get(null)));
                        } else { // 删除文字或者表情
                            if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                                // Deleting works back from the cursor: if the text from the last
                                // "[" up to the cursor is a key SmileUtils knows, that whole token
                                // goes; otherwise one character goes. For "hi[a]" with the cursor
                                // at 5, lastIndexOf gives 2, and "[a]" is deleted as one unit only
                                // if it is a known key.
                                int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                                if (selectionStart > 0) {
                                    String body = mEditTextContent.getText().toString();
                                    String tempStr = body.substring(0, selectionStart);
                                    int i = tempStr.lastIndexOf("[");// 获取最后一个[的位置
                                    if (i != -1) {
                                        CharSequence cs = tempStr.substring(i, selectionStart);
                                        if (SmileUtils.containsKey(cs.toString()))
                                        	mEditTextContent.getEditableText().delete(i, selectionStart);
                                        else
                                        	mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    } else {
                                    	mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                }
                            }
                        }
                	}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
    
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        // Names run from 1 to getSum inclusive; a getSum of 0 or less gives an empty list.
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;

            reslist.add(filename);

        }
        return reslist;

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_face:
			PageJumplUtil.getInstance(context).toUserDetailActivity(bean.getWkId());
			break;
		case R.id.report_ll:
			// Without a report wkid the tap does nothing; otherwise verified users open that
			// user's page and other users get a toast.
			if(bean.getCompaniesReport() == null || TextUtils.isEmpty(bean.getCompaniesReport().getWkid())){
			}else{
				if (BaseApplication.isVerif()) {
					skipPersonDetail(bean.getCompaniesReport().getWkid());
				} else {
					ToastUtil.showToast(context, "认证后才能使用哦！");
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 跳转个人主页
	 * @param wkId	跳转用户的ID
	 */
	private void skipPersonDetail(String wkId) {
		try {
			// Checks verification again, so every caller gets the same guard; an exception from
			// the jump shows a data-error toast.
			if (BaseApplication.isVerif()) {
				PageJumplUtil.getInstance(context).toUserDetailActivity(wkId);
			} else {
				ToastUtil.showToast(context, "没有该权限");
			}
		} catch (Exception e) {
			ToastUtil.showToast(context, "用户数据有误");
		}
	}
	
	private void getCircleDetail(final String wid){
		CircleApi.getCircleDetail(context, wid, new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// On errorCode -1 nothing is shown, but the progress dialog is still closed below.
				if(errorCode != -1){
					try {
						NeighborCircleDetailBean circleResponseBean = FastJsonUtil.parseObject(response.toString(), NeighborCircleDetailBean.class);
						// Only a parsed, successful reply with a response body replaces bean and
						// rerenders; otherwise the server msg is shown, or a generic failure when
						// parsing gave null.
						if (circleResponseBean != null && circleResponseBean.isSuccess() && circleResponseBean.getResponse() != null) {
							bean = circleResponseBean.getResponse();
							initData();
						} else {
							ToastUtil.showToast(context, circleResponseBean != null ? circleResponseBean.getMsg() : context.getString(R.string.fail_access));
						}
					}catch(Exception e){
						e.printStackTrace();
						ToastUtil.showToast(context, context.getString(R.string.fail_access));
					}
				}
				DialogUtil.closeProgressDialog();
			}
		});
	}
	
	/**
	 * 更新圈子
	 */
	private void getBroacast(){
		IntentFilter cmdFilter = new IntentFilter("com.zj.ydy.cmd.toast.broadcast");
		// Registered with Constant.CMD_TOAST_PERMISSION, so only broadcasts from senders holding
		// that permission are delivered.
		registerReceiver(cmdReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getStringExtra("action");

				// Actions 1 and 2 append a comment, 3 appends a praise and 6 removes one; each
				// applies only when the item's WId matches bean's id, and then the page rerenders.
				if ("1".equals(action) || "2".equals(action)) {
					NeighborCircleCom com = (NeighborCircleCom) intent.getSerializableExtra("com");
					if (com != null && bean != null && com.getWId().equals(bean.getId())) {
						List<NeighborCircleCom> coms = bean.getNeighborCircleComs();
						if (coms == null) {
							coms = new ArrayList<NeighborCircleCom>();
						}
						coms.add(com);
						bean.setNeighborCircleComs(coms);
						initData();
					}
				} else if ("3".equals(action)) {
					NeighborCirclePraise circlePraise = (NeighborCirclePraise) intent.getSerializableExtra("circlePraise");
					if (circlePraise != null && bean != null && circlePraise.getWId().equals(bean.getId())) {
						List<NeighborCirclePraise> prs = bean.getNeighborCirclePraises();
						if (prs == null) {
							prs = new ArrayList<NeighborCirclePraise>();
						}
						prs.add(circlePraise);
						bean.setNeighborCirclePraises(prs);
						initData();
					}
				} else if ("6".equals(action)) {
					NeighborCirclePraise circlePraise = (NeighborCirclePraise) intent.getSerializableExtra("circlePraise");
					if (circlePraise != null && bean != null && circlePraise.getWId().equals(bean.getId())) {
						List<NeighborCirclePraise> prs = bean.getNeighborCirclePraises();
						if (prs != null) {
							// The loop keeps the last index whose id or ZId matches, so only one
							// entry is removed; e.g. matches at 1 and 3 remove index 3.
							int postionIndex = -1;
							for (int i = 0; i < prs.size(); i++) {
								if (prs.get(i).getId().equals(circlePraise.getId()) || prs.get(i).getZId().equals(circlePraise.getZId())) {
									postionIndex = i;
								}
							}
							if(postionIndex >= 0 && postionIndex < prs.size()) {
								prs.remove(postionIndex);
							}
							bean.setNeighborCirclePraises(prs);
						}
						// initData runs even when the list was null and nothing was removed.
						initData();
					}
				}
			}
		}, cmdFilter, Constant.CMD_TOAST_PERMISSION, null);
	}
	
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		/**
		 * 现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
		 */
		if (oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)&&findViewById(R.id.ll_face_container).getVisibility()==View.VISIBLE) {
			emotionCb.setChecked(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in getBroacast, which onCreate always makes.
		unregisterReceiver(cmdReceiver);
	}
}
