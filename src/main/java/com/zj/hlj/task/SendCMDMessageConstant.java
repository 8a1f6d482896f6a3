/*
 * String values that name the kinds of CMD messages exchanged for follow requests, cancellations,
 * invitation replies and group-join applications.
 */
package com.zj.hlj.task;

/**
 * 发送CMD类型的消息
 */
public class SendCMDMessageConstant {

	public static final String ADD_CONTACTAPPLY = "AddContactApply"; //向对方发起收听请求
	public static final String DELETE_CONTACT = "DeleteContact";//收听对方的用户取消收听请求
	public static final String REFUSE_INVITATION = "RefuseInvitation";//拒绝收听或拒绝群聊
	/**
	 * Same value as REFUSE_INVITATION, so the value alone does not tell a group refusal from a
	 * contact one.
	 */
	public static final String REFUSE_GROUP_INVITATION = "RefuseInvitation";//拒绝收听或拒绝群聊
	public static final String ACCEPT_INVITATION = "AcceptInvitation"; //接受收听
	/**
	 * Same value as ACCEPT_INVITATION, so group and contact acceptance cannot be told apart by
	 * value.
	 */
	public static final String ACCEPT_GROUP_INVITATION = "AcceptInvitation"; //接受收听
	public static final String APPLY_JOIN_GROUPCHAT = "ApplyJoinGroupChat";      //申请加入群聊
	public static final String LAISSEZ_PASSER_TO_ADD_FRIENDS = "laissezPasserToAddFriends";      //放行添加朋友
}
