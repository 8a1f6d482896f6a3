/*
 * Screen shown after a news item or live room is published, offering to attach a red packet to it.
 * getBundle reads the live id, news id and redPackType, then sets the header texts. The save
 * button opens the JRMF group-envelope screen with request code 1000, and onActivityResult turns
 * the returned Intent into an EnvelopeBean for sendRedEnvelope. sendRedEnvelope posts the envelope
 * ID and the add-friend choice to LiveApi or CompanyApi according to redPackType. Leaving by the
 * back view or the back key goes through close, which notifies the server without waiting for a
 * reply and finishes.
 */
package com.zj.ydy.ui.companydatail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.velnetor.rplib.JrmfRpClient;
import com.velnetor.rplib.bean.EnvelopeBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.JrmfUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.http.CompanyApi;
import com.zj.ydy.ui.companydatail.http.LiveApi;
import com.zj.ydy.ui.companydatail.ui.live.LiveRoomActivity;

import org.json.JSONObject;

/**
 * 创建新闻或者直播后，由用户选择是否添加红包
 *
 */
public class CreateNewsOrLiveRedPackActivity extends BaseActivity {
	/**
	 * Mirrors the selected state of be_friend_iv. It starts true to match setSelected(true) in
	 * onCreate and becomes isAddFriends (1 or 0) when the packet is saved.
	 */
	private boolean beFriend = true;
	private SweetAlertDialog mDialog;
	/**
	 * Stays 0 when the launching Intent has no "id" extra.
	 */
	private int liveId;
	private String newsId = "";
	/**
	 * Only "news_red_pack" and "live_red_pack" are acted on; the value picks the header texts, the
	 * save API and the server notice sent by close.
	 */
	private String redPackType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_news_or_live_red_pack_layout);
		
		changeStatusBarColor();
		
		// Must come after setContentView, because getBundle writes into textView1 and textView2.
		getBundle();
		
		mDialog = new SweetAlertDialog(context);
		
		findViewById(R.id.be_friend_iv).setSelected(true);
		
		findViewById(R.id.save_red_pack_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request code 1000 must match the check in onActivityResult, or the returned
				// envelope is never saved.
				JrmfUtil.sendGroupEnvelopeForResult(context, redPackType, BaseApplication.getAuser().getWkId(),0, BaseApplication.getAuser().getName(), BaseApplication.getAuser().getPicUrl(), 1000);
			}
		});
		
		findViewById(R.id.be_friend_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips both the flag and the view's selected state so the two stay in step.
				if (beFriend) {
					beFriend = false;
					findViewById(R.id.be_friend_iv).setSelected(false);
				}else {
					beFriend = true;
					findViewById(R.id.be_friend_iv).setSelected(true);
				}
			}
		});
	}
	
	private void getBundle(){
		Bundle bundle =  getIntent().getExtras();
		if(null != bundle){
			if(bundle.containsKey("id")){
				liveId = bundle.getInt("id");
			}
			if (bundle.containsKey("newsId")) {
				newsId = bundle.getString("newsId");
			}
			if (bundle.containsKey("redPackType")) {
				redPackType = bundle.getString("redPackType");
			}
		}
		
		if ("news_red_pack".equals(redPackType)) {//新闻红包
			((TextView) findViewById(R.id.textView1)).setText("文章发布成功");
			((TextView) findViewById(R.id.textView2)).setText("给你的目标围观者发文章红包，\n让你的文章获得更多的关注！");
		}
		if ("live_red_pack".equals(redPackType)) {//直播红包
			((TextView) findViewById(R.id.textView1)).setText("直播发布成功");
			((TextView) findViewById(R.id.textView2)).setText("给你的目标围观者发直播红包，\n让你的直播获得更多的关注！");
		}
	}
	
	/**
	 * 待定发送红包
	 */
	public void sendRedEnvelope(EnvelopeBean mEnvelopeInfo){
		mDialog.setMessage("正在提交，请稍候...");
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
		
		// For example, with the icon left selected, beFriend is true and the server receives
		// isAddFriends = 1.
		int isAddFriends = beFriend ? 1 : 0;//是否加好友 1：加好友 0：不加好友
		
		// A null bean or an empty envelope ID calls no API; the dialog is dismissed and the screen
		// finishes.
		if (null != mEnvelopeInfo && !TextUtils.isEmpty(mEnvelopeInfo.getEnvelopesID())) {
			if ("live_red_pack".equals(redPackType)) {//直播红包
				LiveApi.saveLiveRedPack(context, String.valueOf(liveId), mEnvelopeInfo.getEnvelopesID(), isAddFriends, new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject jsonObject, int resultCode) {
						mDialog.dismiss();
						// A resultCode of -1 shows the generic fail_access text. Any other result
						// shows the server's "msg", and a JSON error is only logged.
						if (resultCode != -1) {
							try {
								ToastUtil.showToast(context, jsonObject.getString("msg"));
								// A live red packet opens the live room and closes this screen only
								// on "00", as a news red packet does below; on any other errorcode
								// the screen stays open so the user can try again.
								if ("00".equals(jsonObject.getString("errorcode"))) {
									Bundle bundle = new Bundle();
									bundle.putInt("id", liveId);
									IntentUtil.startActivity(context, LiveRoomActivity.class, bundle);
									finish();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else {
							ToastUtil.showToast(context, getString(R.string.fail_access));
						}
					}
				});
			}
			// A news red packet only finishes on "00"; unlike the live case, it opens no other
			// screen.
			if ("news_red_pack".equals(redPackType)) {//新闻红包
				CompanyApi.saveNewsRedPack(context, newsId, mEnvelopeInfo.getEnvelopesID(), isAddFriends, new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject jsonObject, int resultCode) {
						mDialog.dismiss();
						if (resultCode != -1) {
							try {
								ToastUtil.showToast(context, jsonObject.getString("msg"));
								if ("00".equals(jsonObject.getString("errorcode"))) {
									finish();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else {
							ToastUtil.showToast(context, getString(R.string.fail_access));
						}
					}
				});
			}
		}else {
			mDialog.dismiss();
			finish();
		}
	}
	
	/**
	 * 聊天也发消息
	 */
	private void close(){
		// Both notices pass empty callbacks, and finish runs right away, so the reply is never
		// looked at.
		if ("live_red_pack".equals(redPackType)) {//直播红包
			LiveApi.noticeServerSendMsg(context, String.valueOf(liveId), new IApiCallBack() {
				@Override
				public void onGetResult(String requestUrl, JSONObject responseJson, int resultCode) {
				}
			});
		}
		if ("news_red_pack".equals(redPackType)) {//新闻红包
			CompanyApi.noticeServerSendMsg(context, newsId, new IApiCallBack() {
				@Override
				public void onGetResult(String requestUrl, JSONObject responseJson, int resultCode) {
				}
			});
		}
		
		finish();
	}
	
	
	/*******************************表现层******************************************/
	@Override
	public void back(View view) {
		close();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the default finish does not run; close does the
		// finishing after sending the notice.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			close();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Other request codes are ignored. The envelope data is read only for the launch made by
		// the save button.
		if (requestCode == 1000) {
			EnvelopeBean envelopeBean = JrmfRpClient.getEnvelopeInfo(data);
			sendRedEnvelope(envelopeBean);
		}
	}
}
