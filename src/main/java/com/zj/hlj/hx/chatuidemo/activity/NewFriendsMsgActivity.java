/*
 * Shows the signed-in user's contact applications and committee notices in one list. onCreate
 * marks both message stores as read. It turns each stored notice into an InviteMessage with status
 * NOTICE and binds msgList to the adapter at once. Applications wait in msgs until their senders'
 * HXFriend data is found in the contact cache, the friend database or a profile request. The
 * handler then attaches senders, appends the applications to msgList and sorts it newest first;
 * detail screens opened from item clicks report back through onActivityResult.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.committee.notice.NoticeOfCommitteeBean;
import com.zj.hlj.bean.userinfos.AusersBean;
import com.zj.hlj.db.ContactMsgDBHelper;
import com.zj.hlj.db.HXFriendDBHelper;
import com.zj.hlj.db.NoticeCommitteeDBHelper;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.adapter.NewFriendsMsgAdapter;
import com.zj.hlj.hx.chatuidemo.domain.InviteMessage;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.MyNotifier;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.util.PublicTipWindowUtil;
import com.zj.hlj.util.StringUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.TipViewCallBack;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * 申请与通知
 * 
 */
public class NewFriendsMsgActivity extends BaseActivity {

	private TextView clear_btn;
	private ListView listView;
	/**
	 * Applications read from the contact-message store; they enter msgList only after the handler
	 * has given them a sender.
	 */
	private List<InviteMessage> msgs = new ArrayList<InviteMessage>();//申请
	/**
	 * Backing list of the adapter: notices are added in onCreate, applications in the handler, and
	 * the clear button empties it.
	 */
	private List<InviteMessage> msgList=new ArrayList<InviteMessage>();//申请和通知
	private List<NoticeOfCommitteeBean> noticeList=new ArrayList<NoticeOfCommitteeBean>();
	private NewFriendsMsgAdapter adapter;
	/**
	 * Application last opened in the invite detail screen; onActivityResult changes its status on
	 * result codes 1 and 2.
	 */
	private InviteMessage thisMsg;
	private SweetAlertDialog dialog;
	/**
	 * Row of the notice opened in the committee detail screen; while it is -1, onActivityResult
	 * skips the flag update.
	 */
	private int position=-1;
	private int GOTO_DETAIL_CODE=100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		changeStatusBarColor();
		listView = (ListView) findViewById(R.id.list);
		clear_btn=(TextView)findViewById(R.id.clear_btn);
		try {
			// Both stores are marked read before loading, so unread counts drop as soon as the
			// screen opens; a SQLException here is only logged.
			ContactMsgDBHelper.getInstance(context).updateUnReadCount();
			NoticeCommitteeDBHelper.getInstance(context).updateAllRead();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		//获取通知和申请数据
		try {
			noticeList=NoticeCommitteeDBHelper.getInstance(context).getNoticeList();
			msgs .addAll(ContactMsgDBHelper.getInstance(context).getListByWkId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Notices carry no separate sender record, so an HXFriend is built from the notice's own
		// id, name and picture.
		for (NoticeOfCommitteeBean e:noticeList) {
			InviteMessage m=new InviteMessage();
			HXFriend user=new HXFriend();
			user.setWkId(e.getWkId());
			user.setName(e.getUsrName());
			user.setPicUrl(e.getUsrPic());
			m.setAuser(user);
			m.setReason(e.getContent());
			m.setFrom(e.getUsrName());
			m.setTime(e.getTime());
			m.setComId(e.getComId());
			m.setType(e.getType());
			m.setStatus(InviteMessage.InviteMesageStatus.NOTICE);
			m.setFlag(e.getFlag());
			m.setSubject(e.getSubject());
			m.setPrimaryKey(e.getPrimaryKey());
			msgList.add(m);
		}
		listView.setEmptyView(findViewById(R.id.empty_ll));
		adapter = new NewFriendsMsgAdapter(this, 1, msgList);
		listView.setAdapter(adapter);
		// Becomes true once a sender is in neither the contact cache nor the friend database;
		// after that the loop stops looking up senders and only keeps collecting ids.
		Boolean isNeedGetData=false;

		//获取申请好友人的信息
		List<HXFriend> hxFriendList=new ArrayList<>();
		// Sender ids, each followed by a comma, e.g. a,b,a, after three applications from a, b and
		// a.
		StringBuilder sb=new StringBuilder();
		for (InviteMessage e : msgs) {
			//排除重复用户
			if (!(","+sb.toString()).contains(","+e.getFrom()+",")&&!isNeedGetData) {
				//获取缓存中好友列表的好友
				if (BaseApplication.getInstance().getContactList().containsKey(e.getFrom())) {
					hxFriendList.add(BaseApplication.getInstance().getContactList().get(e.getFrom()));
				} else {
					//获取缓存之外的好友
					HXFriend hxFriend = null;
					try {
						hxFriend = HXFriendDBHelper.getInstance(this).getFriendListByWkId(e.getFrom());
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					if (hxFriend != null) {
						hxFriendList.add(hxFriend);
					} else {
						//需要网络请求获取
						isNeedGetData=true;
					}
				}
			}
			sb.append(e.getFrom()+",");
		}

		// If any sender is unknown, profiles for all collected ids are requested at once;
		// otherwise the locally found senders go straight to the handler.
		if (isNeedGetData&&!StringUtil.isEmpty(sb.toString())) {
			dialog=new SweetAlertDialog(this);
			dialog.setMessage(getString(R.string.loading_str));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// Drops the trailing comma, so a,b, becomes a,b.
			String names=sb.substring(0,sb.length()-1);
			GetUserInfosApi.getUserInfos(this, "PersonalInfo", new String[]{names},
					new IApiCallBack() {
						@Override
						public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
							// errorCode -1 means the request failed; otherwise only a parsed,
							// successful response with a non-null item list reaches the handler,
							// and the dialog is dismissed either way.
							if (errorCode != -1) {
								try {
									String result = response.toString();
									AusersBean ausersbean = FastJsonUtil.parseObject(result, AusersBean.class);
									if (ausersbean != null && ausersbean.isSuccess()) {
										if (ausersbean.getResponse() != null && ausersbean.getResponse().getItem() != null){
											Message msg=new Message();
											msg.what=1;
											msg.obj=ausersbean.getResponse().getItem();
											handler.sendMessage(msg);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								ToastUtil.showToast(NewFriendsMsgActivity.this,getString(R.string.fail_access));
							}
							dialog.dismiss();
						}
					});

		}else{
			// Going through the handler here too keeps one merge path for local and network
			// results.
			Message msg=new Message();
			msg.what=1;
			msg.obj=hxFriendList;
			handler.sendMessage(msg);

		}

		listView.setFocusable(false);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 进入申请与通知详情
				InviteMessage iMsg=msgList.get(position);
				if(InviteMessage.InviteMesageStatus.NOTICE==iMsg.getStatus()||

						iMsg.getStatus() == InviteMessage.InviteMesageStatus.BEREFUSED || iMsg
						.getStatus() == InviteMessage.InviteMesageStatus.BEAGREED
						||iMsg.getStatus() == InviteMessage.InviteMesageStatus.NOVALIDATION
						||iMsg.getStatus() == InviteMessage.InviteMesageStatus.ADDBYINVITECODE
						||iMsg.getStatus() == InviteMessage.InviteMesageStatus.ORDERNOVALIDATION) {
					//通知
					if (InviteMessage.InviteMesageStatus.NOTICE==iMsg.getStatus()&&iMsg.getType()==1&&iMsg.getFlag()==0) {
						NewFriendsMsgActivity.this.position=position;
						Bundle bundle = new Bundle();
						bundle.putSerializable("inviteMsg", iMsg);
						IntentUtil.startActivityForResult(NewFriendsMsgActivity.this, InviteMsgDetailOfCommitteeActivity.class,
								GOTO_DETAIL_CODE, bundle);
					}else if(!TextUtils.isEmpty(iMsg.getGroupId())){//跳转到群
						PageJumplUtil.getInstance(NewFriendsMsgActivity.this)
								.toGroupDetailActivity(iMsg.getGroupId());
					}else{//跳转到个人资料页面
						PageJumplUtil.getInstance(NewFriendsMsgActivity.this)
								.toUserDetailActivity(iMsg.getFrom());
					}

				} else {
					// Pending applications open the invite detail with request code 0 and remember
					// the message so the returned status can be applied to it.
					Bundle bundle = new Bundle();
					bundle.putLong("time",iMsg.getTime());
					bundle.putString("from_cn", iMsg.getAuser().getName());
					bundle.putString("from",iMsg.getAuser().getWkId());
					bundle.putString("picUrl", iMsg.getAuser().getPicUrl());
					bundle.putString("reason", iMsg.getReason());
					bundle.putSerializable("user",iMsg.getAuser().parseToFriendBean());
					thisMsg=iMsg;
					IntentUtil.startActivityForResult(NewFriendsMsgActivity.this, InviteMsgDetailActivity.class, 0, bundle);
				}
			}
		});


		// 清空申请和显示
		clear_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicTipWindowUtil.showWindow(NewFriendsMsgActivity.this, "",
						"是否清空所有通知？",  new TipViewCallBack() {
							@Override
							public void onGetResult(Boolean isConfirm) {
								if (isConfirm) {
									try {
										NoticeCommitteeDBHelper.getInstance(NewFriendsMsgActivity.this).clearList();
										ContactMsgDBHelper.getInstance(context).clearList();
									} catch (SQLException e) {
										e.printStackTrace();
									}
									// Passing the list to its own removeAll empties it.
									msgList.removeAll(msgList);
									adapter.notifyDataSetChanged();
								}
							}
						});
			}
		});
		reset();
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (msg.obj != null) {
					// On the network path, the item list from the profile response is read as
					// HXFriend objects.
					List<HXFriend> users = (List<HXFriend>) msg.obj;
					if (users.size() > 0) {
						for (HXFriend auser : users) {
							// A sender with several applications fills each of them; an
							// application whose sender is not in users stays out of msgList.
							for (InviteMessage w : msgs) {
								if (w.getFrom().equals(auser.getWkId())) {
									w.setAuser(auser);
									msgList.add(w);
								}
							}
						}
						// Newest first by time; equal times are ordered by sender id.
						Collections.sort(msgList, new Comparator<InviteMessage>() {
							@Override
							public int compare(InviteMessage o1, InviteMessage o2) {
								if (o1.getTime() > o2.getTime()) {
									return -1;
								} else if (o1.getTime() < o2.getTime()) {
									return 1;
								} else {
									return o1.getFrom().compareTo(o2.getFrom());
								}
							}
						});
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * 清空HXFriend item_new_friends的未读数
	 */
	private void reset() {
		// The contact-cache entry keyed item_new_friends has its unread count zeroed and saved
		// through the SDK model, and apply notifications are cancelled.
		HXFriend friend =
				(HXFriend) BaseApplication.getInstance().getContactList().get("item_new_friends");
		if(friend!=null){
			friend.setUnreadMsgCount(0);
			BaseApplication.hxSDKHelper.getModel().updateContact(friend);
		}
		MyNotifier.getInstance().cancelAllApplyNotification();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ContentValues values = new ContentValues();
		// Result codes 1 and 2 set thisMsg to AGREED or REFUSED, and the matching ordinal is put
		// into the ContentValues.
		if(resultCode == 1){
			values.put("status", InviteMessage.InviteMesageStatus.AGREED.ordinal());
			thisMsg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
		}else if(resultCode == 2){
			values.put("status", InviteMessage.InviteMesageStatus.REFUSED.ordinal());
			thisMsg.setStatus(InviteMessage.InviteMesageStatus.REFUSED);
		}
		if (requestCode==GOTO_DETAIL_CODE&&resultCode==RESULT_OK&&position!=-1) {
			// The committee detail returns the notice's new flag; a missing extra gives -1.
			int flag= data.getIntExtra("flag",-1);
			msgList.get(position).setFlag(flag);
		}
		// Refreshes the list after any result.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void back(View view) {
		finish();
	}


}
