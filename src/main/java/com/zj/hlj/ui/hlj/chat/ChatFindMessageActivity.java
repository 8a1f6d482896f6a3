/*
 * Lets the user search one chat's stored messages by text. Each edit of the input box queries
 * ChatHistoryDBHelper with the whole current text for the participant passed in the intent extras,
 * using the group query or the friend query by the isGroup flag. It then shows either the result
 * list or a no-result label. The list field is shared: the text watcher replaces it, and the
 * adapter reads it on every call. Tapping a result opens ChatJumpMessageActivity with the incoming
 * extras plus the tapped message's id.
 */
package com.zj.hlj.ui.hlj.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.chat.TextHistoryMessage;
import com.zj.hlj.db.ChatHistoryDBHelper;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DateUtils;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.util.UserInfoUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 查找消息
 */
public class ChatFindMessageActivity extends FragmentActivity {
	private EditText editText;
	private HistoryAdapter adapter;
	/**
	 * Current search results; each non-empty query replaces this reference, so the adapter never
	 * holds its own copy and must always read this field.
	 */
	private List<TextHistoryMessage> list;
	private ListView listView;
	private TextView noResult;
	private ImageButton titleMore;

	private String partcipant; //参与者
	private boolean isGroup;//是否为群组
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_history);
		// Both extras come from the launching intent, so the activity must be started with extras
		// or getExtras() returns null here.
		partcipant = getIntent().getExtras().getString("partcipant");
		isGroup = getIntent().getExtras().getBoolean("isGroup",false);
		list = new ArrayList<TextHistoryMessage>();
		editText = (EditText)findViewById(R.id.input);
		listView = (ListView)findViewById(R.id.history_list);
		noResult = (TextView)findViewById(R.id.no_history);
		titleMore = (ImageButton) findViewById(R.id.title_more);
		titleMore.setVisibility(View.GONE);
		listView.setAdapter(adapter = new HistoryAdapter());
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the box empties the results and hides both the list and the no-result
				// label, so neither is shown.
				if(s.length() <= 0) {
					list.clear();
					noResult.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
				}else{
					if(isGroup){
						// Every keystroke runs a fresh query with the full text, e.g. typing "ab"
						// queries "a" and then "ab"; earlier results are simply dropped.
						list = ChatHistoryDBHelper.findMessageFromGroup(ChatFindMessageActivity.this, partcipant, s.toString());
					}else{
						list = ChatHistoryDBHelper.findMessageFromFriend(ChatFindMessageActivity.this, partcipant, s.toString());
					}
					
					if(list.size() == 0) {
						noResult.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}else{
						noResult.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					// The overridden notifyDataSetChanged below sets the list's visibility again
					// from getCount, which agrees with the choice just made.
					adapter.notifyDataSetChanged();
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
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ChatFindMessageActivity.this, ChatJumpMessageActivity.class);
				// The incoming extras, including partcipant and isGroup, are passed on, with the
				// tapped message id added under seachMsgId for the jump screen to locate.
				Bundle bundle = getIntent().getExtras();
				// arg2 is the tapped row's position, which indexes list directly because rows map
				// one to one onto list entries.
				bundle.putString("seachMsgId", list.get(arg2).getMsgid());
				intent.putExtras(bundle);
				 startActivity(intent);
			}
		});
	}
	

	/**
	 * Renders search results with the holder pattern: a row is inflated only when no recycled view
	 * is supplied, and its child views are cached in a Holder tag for reuse.
	 */
	private class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if(convertView == null) {
				convertView	= getLayoutInflater().inflate(R.layout.item_history_message, parent, false);
				holder = new Holder();
				holder.name = (TextView)convertView.findViewById(R.id.name);
				holder.time = (TextView)convertView.findViewById(R.id.time);
				holder.msg = (TextView)convertView.findViewById(R.id.msg);
				holder.avator = (ImageView)convertView.findViewById(R.id.avator);
				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}
			
			TextHistoryMessage textMessage = list.get(position);
			
			// getMsgtime is passed to Date(long), so it is read as milliseconds since the epoch.
			holder.time.setText(DateUtils.getTimestampString(new Date(textMessage.getMsgtime())));
			// Only the first body is shown and it is cast to TextBody, so each result must carry a
			// text body in that slot.
			holder.msg.setText(((TextHistoryMessage.TextBody)textMessage.getBodies().get(0)).getMsg());
			// Sender details are looked up by the message's from id and supply the avatar and the
			// displayed name.
			HXFriend hxFriend = UserInfoUtil.getUserInfo(parent.getContext(), textMessage.getFrom(), null);
			
			DisplayImageOptions options = RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(ChatFindMessageActivity.this, holder.avator);
			//判断其是不是自己
			if(hxFriend.getWkId().equals(BaseApplication.getAuser().getWkId())){
				// For the logged-in user's own messages the avatar URL comes from the
				// application's current user rather than the looked-up record.
				ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(ChatFindMessageActivity.this, BaseApplication.getAuser().getPicUrl()), holder.avator,options);
			}else{
				ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(ChatFindMessageActivity.this, hxFriend.getPicUrl()), holder.avator,options);
			}
			// Name falls back in order: display name, then mobile number, then the literal
			// placeholder.
			if(!TextUtils.isEmpty(hxFriend.getName())){
				holder.name.setText(hxFriend.getName());
			}else{
				if(!TextUtils.isEmpty(hxFriend.getMobile())){
					holder.name.setText(hxFriend.getMobile());
				}else{
					holder.name.setText("未命名");
				}
			}
			return convertView;
		}
		@Override
		public void notifyDataSetChanged() {
			// Keeps the list hidden whenever there are no rows, whoever triggers the refresh.
			super.notifyDataSetChanged();
			if(getCount() == 0) {
				listView.setVisibility(View.GONE);
			}else{
				listView.setVisibility(View.VISIBLE);
			}
		}
		
		
		private class Holder {
			ImageView avator;
			TextView name;
			TextView time;
			TextView msg;
		}
	}
}
