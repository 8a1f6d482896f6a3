/*
 * Shows friend requests and notices with the requester's avatar and name, the attached message and
 * a status label. getStatusText picks the label from the status and, for notices, from the flag
 * and type. When no user is attached, the sender id stands in as the name.
 */
package com.zj.hlj.hx.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.hx.chatuidemo.domain.InviteMessage;
import com.zj.hlj.hx.chatuidemo.domain.InviteMessage.InviteMesageStatus;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import java.util.List;

/**
 * 申请与通知列表：头像、名字、附言和处理状态
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_invite_msg, parent, false);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView reason = (TextView) convertView.findViewById(R.id.message);
		TextView status = (TextView) convertView.findViewById(R.id.status);

		InviteMessage msg = getItem(position);
		// Without an attached user, only the name is set, from the sender id; no avatar is loaded.
		if (msg.getAuser() != null) {
			name.setText(msg.getAuser().getName());
			imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, msg.getAuser().getPicUrl()), avatar,
					RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, avatar));
		} else {
			name.setText(msg.getFrom());
		}
		reason.setText(msg.getReason());
		// getStatusText returns a string resource id, which setText(int) resolves.
		status.setText(getStatusText(msg));
		return convertView;
	}

	/**
	 * 待处理的显示"查看"，已处理的显示结果
	 */
	private int getStatusText(InviteMessage msg) {
		InviteMesageStatus s = msg.getStatus();
		// A notice shows its outcome first: flag 1 is agreed and flag 2 refused. Otherwise, type 1
		// shows the view label and any other type the notice label.
		if (s == InviteMesageStatus.NOTICE) {
			if (msg.getFlag() == 1) {
				return R.string.chat_invite_agreed;
			} else if (msg.getFlag() == 2) {
				return R.string.chat_invite_refused;
			}
			return msg.getType() == 1 ? R.string.chat_invite_view : R.string.chat_invite_notice;
		} else if (s == InviteMesageStatus.NOVALIDATION) {
			return R.string.chat_invite_waiting;
		} else if (s == InviteMesageStatus.BEAGREED || s == InviteMesageStatus.ORDERNOVALIDATION
				|| s == InviteMesageStatus.ADDBYINVITECODE) {
			// An agreed request, an order add without validation and an invite-code add all show
			// the added label.
			return R.string.chat_invite_added;
		} else if (s == InviteMesageStatus.AGREED) {
			return R.string.chat_invite_agreed;
		} else if (s == InviteMesageStatus.BEREFUSED || s == InviteMesageStatus.REFUSED) {
			return R.string.chat_invite_refused;
		}
		// BEINVITEED, BEAPPLYED and a null status reach this line and show the view label.
		return R.string.chat_invite_view;
	}
}
