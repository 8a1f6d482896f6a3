/*
 * Opens a conversation scrolled to one message chosen in search. It replaces the parent chat
 * activity's message loading with a loop that pulls older messages from the database in pages of
 * 20 until the requested id is loaded or none remain. It then selects that row and hides the
 * bottom bar and title menu.
 */
package com.zj.hlj.ui.hlj.chat;

import android.view.View;

import com.easemob.chat.EMMessage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zj.hlj.hx.chatuidemo.activity.ChatActivity;
import com.zj.hlj.hx.chatuidemo.adapter.MessageAdapter;
import com.zj.ydy.R;

import java.util.List;

/*
 * 查找点击消息跳转
 */
public class ChatJumpMessageActivity extends ChatActivity{

	
	@Override
	protected void initMessage() {
		//获取查找的ID
		String SeachMsgId = getIntent().getExtras().getString("seachMsgId");
		List<EMMessage> temps = conversation.getAllMessages();
		
		int msgCount = temps != null ? temps.size() : 0;
		String msgId = null;
		// Loads one page only when fewer than 20 messages are in memory and the database holds
		// more, e.g. 5 loaded of 100 loads 20 older ones. Otherwise temps stays the in-memory
		// list, whose emptiness the loop uses as a stop signal.
		if(msgCount < conversation.getAllMsgCount() && msgCount < 20){
			msgId = temps != null && temps.size() > 0 ? temps.get(0).getMsgId() : null;
			// 1 为单聊
			if (chatType == 1) {
				temps = conversation.loadMoreMsgFromDB(msgId, 20);
			} else {
				temps = conversation.loadMoreGroupMsgFromDB(msgId, 20);
			}

		}

		boolean isFind =true;
		// Stays -1 when the id is never found, so the delayed selection below lands on row 0.
		int pos = -1;
		// Each pass searches all messages loaded so far, then loads the 20 messages before the
		// oldest one; it stops once the id is found or no older messages remain.
		while(isFind){
			List<EMMessage> all = conversation.getAllMessages();
			for (int i = 0; i < all.size(); i++) {
				EMMessage msg = all.get(i);
				if(msg.getMsgId().equals(SeachMsgId)){
					pos = i;
					isFind =false;
					break;
				}
			}
			// An empty page means the start of the history was reached, so the search ends without
			// a match.
			if (!isFind || temps == null || temps.isEmpty() || all.isEmpty()) {
				break;
			}
			msgId = all.get(0).getMsgId();
			if (chatType == 1) {
				temps = conversation.loadMoreMsgFromDB(msgId, 20);
			} else {
				temps = conversation.loadMoreGroupMsgFromDB(msgId, 20);
			}
		}
		// Built after all loading so the adapter sees every page the search pulled in.
		adapter = new MessageAdapter(this, 0, toChatUsername, chatType,bqmmsdk,"");
		// 显示消息
		listView.setAdapter(adapter);
		final int position = pos;
		// Selection is delayed 500 ms and offset by one, e.g. a match at index 3 selects row 4.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.setSelection(position+1);
			}
		}, 500);

		// Only pulling down from the top is enabled.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
	
	
	@Override
    protected void initView() {
    	super.initView();
    	findViewById(R.id.bar_bottom).setVisibility(View.GONE);
    	findViewById(R.id.title_more).setVisibility(View.GONE);
    }
}
