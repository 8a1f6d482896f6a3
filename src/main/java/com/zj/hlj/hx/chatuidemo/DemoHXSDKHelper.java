package com.zj.hlj.hx.chatuidemo;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.EasyUtils;
import com.zj.hlj.bean.EnvelopeNoticeExt;
import com.zj.hlj.bean.Msg.ContactMsgBean;
import com.zj.hlj.bean.Msg.ContactMsgDbSaveBean;
import com.zj.hlj.bean.Msg.GroupMsgBean;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.bean.chat.ConversationSetting;
import com.zj.hlj.bean.chat.GroupChatNoticeBean;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.NeighborCircleDetailBean;
import com.zj.hlj.bean.circle.NeighborCircleMsgBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;
import com.zj.hlj.bean.committee.HomeNoticeBean;
import com.zj.hlj.bean.committee.HomeNoticeBean2;
import com.zj.hlj.bean.committee.notice.NoticeOfCommitteeBean;
import com.zj.hlj.bean.tender.TenderNoticeBean;
import com.zj.hlj.bean.wallet.WalletNoticeBean;
import com.zj.hlj.db.ContactMsgDBHelper;
import com.zj.hlj.db.GroupDBHelper;
import com.zj.hlj.db.HXFriendDBHelper;
import com.zj.hlj.db.NoticeCommitteeDBHelper;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.db.circle.CircleMsgDBHelper;
import com.zj.hlj.db.circle.CommentAndReplayDBHelper;
import com.zj.hlj.db.circle.PraiseDBHelper;
import com.zj.hlj.db.notice.HomeNoticeDBHelper;
import com.zj.hlj.db.notice.HomeNoticeDBHelper2;
import com.zj.hlj.db.tender.TenderNoticeDBHelper;
import com.zj.hlj.db.wallet.WalletDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.applib.controller.HXSDKHelper;
import com.zj.hlj.hx.applib.model.HXNotifier;
import com.zj.hlj.hx.applib.model.HXSDKModel;
import com.zj.hlj.hx.chatuidemo.activity.ChatActivity;
import com.zj.hlj.hx.chatuidemo.activity.ChatAllHistoryFragment;
import com.zj.hlj.hx.chatuidemo.receiver.CallReceiver;
import com.zj.hlj.hx.chatuidemo.utils.CommonUtils;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.threadpool.ThreadPoolManager;
import com.zj.hlj.threadpool.ThreadPoolTask;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.util.LaucherIconUtil;
import com.zj.hlj.util.MatcherUtil;
import com.zj.hlj.util.MyNotifier;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.BusinessNewsBean;
import com.zj.ydy.ui.companydatail.bean.live.BrowseVerticalListBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveChatDataBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveContentDataBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveDetailTopBean;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * App specific HX SDK helper: event listener, notifier and contact cache.
 */
public class DemoHXSDKHelper extends HXSDKHelper{

    private static final String TAG = "DemoHXSDKHelper";
    /**
     * Message code checked by handler; the message obj carries a circle entry id as a String.
     */
    private static final int GETNEIGHBORDETAIL = 100;

    /**
     * contactlist
     */
    private Map<String, HXFriend> contactList;
    /**
     * Created on the first initListener call and reused by later calls, so each registration uses
     * the same receiver object.
     */
    private CallReceiver callReceiver;

    /**
     * Set by initEventListener and registered with EMChatManager there; a second call replaces
     * this field with a fresh listener.
     */
    protected EMEventListener eventListener = null;

    /**
     * Adds an activity to the front of the visible activity list.
     *
     * @param activity
     */
    public void pushActivity(Activity activity) {
        // Inserting at index 0 keeps the most recently shown activity first, and the contains
        // check stops one activity from being listed twice.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    /**
     * Removes an activity from the visible activity list.
     *
     * @param activity
     */
    public void popActivity(Activity activity) {
        // Removing an activity that was never pushed leaves the list unchanged.
        activityList.remove(activity);
    }

    /**
     * Tracked visible activities, newest first and without duplicates. The event listener reads
     * only its size: an empty list is what lets a new chat message reach MyNotifier.
     */
    private List<Activity> activityList = new ArrayList<Activity>();
    /**
     * Examines only GETNEIGHBORDETAIL messages, casting their obj to the String id of a circle
     * entry.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == GETNEIGHBORDETAIL) {
                String wId = (String)msg.obj;
            }
        }
    };
    @Override
    protected void initHXOptions() {
        super.initHXOptions();
    }

    /**
     * Base listener setup runs first, then the call receiver is registered, then the chat event
     * listener, in that order.
     */
    @Override
    protected void initListener() {
        super.initListener();
        // The action comes from EMChatManager, so the receiver hears exactly the broadcast the SDK
        // sends for incoming calls.
        IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }

        //register incoming call receiver
        appContext.registerReceiver(callReceiver, callFilter);

        // The event listener is registered last, after the call receiver, so SDK message events
        // are handled once both parts are in place.
        initEventListener();

    }

    /**
     * Builds the single listener that handles plain and command message events, then registers it
     * with EMChatManager.
     */
    protected void initEventListener() {
        eventListener = new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent event) {
                // Runs for every event type before the switch, so the launcher badge count is
                // refreshed even for events that are otherwise ignored.
                LaucherIconUtil.setLauchUnreadCount(appContext);
                EMMessage message = null;
                switch (event.getEvent()) {
                    case EventNewMessage:
                        // For message events the event data is the received EMMessage itself.
                        message = (EMMessage) event.getData();
                        EMLog.d(TAG, "receive the event : " + event.getEvent() + ",id : " + message.getMsgId());
                        try {
                            // Only group messages can carry a replyMember list; single chats skip
                            // straight to the notification check.
                            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                                // A null default makes a missing attribute skip the mention check
                                // instead of throwing.
                                String relpyMem = message.getStringAttribute("replyMember", null);
                                if (relpyMem != null) {
                                    // Parses the attribute as a JSON array; contains then compares
                                    // its elements with the current user's wkId.
                                    List<String> listReplyIds = FastJsonUtil.parseObject(relpyMem, ArrayList.class);
                                    if (listReplyIds != null && listReplyIds.contains(BaseApplication.getAuser().getWkId())) {
                                        // For a group message getTo is the group id, so this
                                        // fetches the group's conversation.
                                        EMConversation conversation = EMChatManager.getInstance().getConversation(message.getTo());
                                        // Storing the message id in the conversation's ext field
                                        // records the latest message that names the user; a later
                                        // mention overwrites the earlier id.
                                        conversation.setExtField(message.getMsgId());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any failure in the mention check is only printed, so the
                            // notification step below still runs.
                            e.printStackTrace();
                        }

                        // notify only when no activity of the app is visible
                        if (activityList.size() <= 0) {
                            MyNotifier.getInstance().informNewMessage(message);
                        }
                        break;
                    case EventNewCMDMessage:
                        message = (EMMessage) event.getData();
                        EMLog.d(TAG, "receive the event : " + event.getEvent()
                                + ",id : " + message.getMsgId());
                        EMLog.d(TAG, "\u6536\u5230\u900f\u4f20\u6d88\u606f");
                        // Command events are cast to CmdMessageBody; the action string chooses
                        // every branch below.
                        CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
                        final String action = cmdMsgBody.action;

                        // Only this action is compared without regard to case; every other action
                        // must match exactly.
                        if (action.equalsIgnoreCase("envelopeNoticeAction")) {
                            handleEnvelopeNotice(message);
                            // Returning here skips the log line and the broadcast at the end; the
                            // notice itself is written later on a pool thread.
                            return;
                        }

                        // Every payload starts as null, and only the branch for the current action
                        // fills its own. The broadcast chain below reads these variables by the
                        // same action strings, so both chains must stay in step.
                        LiveChatDataBean mbean = null;
                        LiveContentDataBean cdbean = null;
                        BrowseVerticalListBean bvlbean = null;
                        ContactMsgBean contactBean = null;
                        GroupMsgBean groupBean = null;
                        NeighborCircleBean neighborCircleBean = null;
                        LiveDetailTopBean ldtbean = null;
                        BusinessNewsBean bnibean = null;
                        NeighborCircleCom dyCom = null;
                        NeighborCirclePraise circlePraise = null;
                        HomeNoticeBean homeNoticeBean = null;
                        NoticeOfCommitteeBean noticeOfCommitteeBean = null;
                        GroupChatNoticeBean groupChatNoticeBean = null;
                        WalletNoticeBean walletBean = null;
                        TenderNoticeBean tenderBean = null;

                        // Created for every command, but only actions "1", "2" and "3" fill it and
                        // possibly store it as a circle message.
                        NeighborCircleMsgBean dynamicMsgBean = new NeighborCircleMsgBean();

                        // Shield state is kept per sender: message.getFrom is the user whose
                        // circle entries are shielded or shown.
                        if ("Black".equals(action)) {

                            // The empty default means a missing attribute matches neither "0" nor
                            // "1" and nothing is updated.
                            String reStatus = message.getStringAttribute("handle","");
                            try {
                                // "0" clears the shield flag and "1" sets it; any other value
                                // leaves the database untouched.
                                if (reStatus.equals("0")){
                                    CircleDBHelper.getInstance(appContext).updateIsShield(message.getFrom(),false);
                                }else if(reStatus.equals("1")){
                                    CircleDBHelper.getInstance(appContext).updateIsShield(message.getFrom(),true);
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                        } else if ("ChatRoom".equals(action)) {


                            // getStringAttribute without a default throws when the attribute is
                            // missing; the catch leaves the string null and parsing proceeds with
                            // it.
                            String mbeanStr = null;
                            try {
                                mbeanStr = message.getStringAttribute("content");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                            System.out.println(mbeanStr);
                            // Whatever parseObject returns is sent unchanged in the ChatRoom
                            // broadcast; nothing is stored.
                            mbean = FastJsonUtil.parseObject(mbeanStr, LiveChatDataBean.class);

                        } else if ("BusinessLiveData".equals(action)) {


                            String content = null;
                            try {
                                content = message.getStringAttribute("content");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                            System.out.println(content);
                            cdbean = FastJsonUtil.parseObject(content, LiveContentDataBean.class);

                        } else if ("AddOnlooker".equals(action)) {

                            // AddOnlooker and OverOnlooker read the same bean type from the same
                            // attribute; only the action name in the broadcast tells them apart.
                            String bvlbeanStr = null;
                            try {
                                bvlbeanStr = message.getStringAttribute("content");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                            System.out.println(bvlbeanStr);
                            bvlbean = FastJsonUtil.parseObject(bvlbeanStr, BrowseVerticalListBean.class);

                        } else if ("OverOnlooker".equals(action)) {

                            String bvlbeanStr = null;
                            try {
                                bvlbeanStr = message.getStringAttribute("content");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                            System.out.println(bvlbeanStr);
                            bvlbean = FastJsonUtil.parseObject(bvlbeanStr, BrowseVerticalListBean.class);

                        } else if ("contactAction".equals(action)) {

                            // The raw JSON string is kept as well as the parsed bean, because the
                            // stored row saves the text rather than re-serialising the bean.
                            String contactBeanStr = null;
                            try {
                                contactBeanStr = message.getStringAttribute("content");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                            System.out.println(contactBeanStr);
                            // The getters used below read this bean, so a payload that fails to
                            // parse stops before the row is built.
                            contactBean = FastJsonUtil.parseObject(contactBeanStr, ContactMsgBean.class);

                            // Builds the unread contact-notice row: belongWkId ties it to the
                            // logged-in user, type 0 separates contact notices from group notices,
                            // and isRead 0 marks it unread.
                            ContactMsgDbSaveBean saveBean = new ContactMsgDbSaveBean();
                            saveBean.setBelongWkId(BaseApplication.getAuser().getWkId());
                            saveBean.setMsgBeanStr(contactBeanStr);
                            saveBean.setIsRead(0);
                            saveBean.setTime(contactBean.getTime());
                            saveBean.setType(0);
                            saveBean.setMsgType(contactBean.getType());
                            saveBean.setWkId(contactBean.getWkId());
                            saveBean.setUserId(contactBean.getUserId());

                            try {
                                // A failed insert is only printed; the contactAction broadcast is
                                // still sent with the parsed bean.
                                ContactMsgDBHelper.getInstance(appContext).insertData(saveBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if ("groupNoticeAction".equals(action)) {

                            String groupBeanStr = null;
                            try {
                                groupBeanStr = message.getStringAttribute("content");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                            System.out.println(groupBeanStr);
                            groupBean = FastJsonUtil.parseObject(groupBeanStr, GroupMsgBean.class);

                            // Same row layout as contactAction, but type 1 marks a group notice
                            // and groupId is filled as well.
                            ContactMsgDbSaveBean saveBean = new ContactMsgDbSaveBean();
                            saveBean.setBelongWkId(BaseApplication.getAuser().getWkId());
                            saveBean.setMsgBeanStr(groupBeanStr);
                            saveBean.setIsRead(0);
                            saveBean.setTime(groupBean.getTime());
                            saveBean.setType(1);
                            saveBean.setMsgType(groupBean.getType());
                            saveBean.setWkId(groupBean.getWkId());
                            saveBean.setUserId(groupBean.getUserId());
                            saveBean.setGroupId(groupBean.getGroupId());

                            try {
                                ContactMsgDBHelper.getInstance(appContext).insertData(saveBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if ("0".equals(action)) {
                            // Action "0" may carry up to three payloads at once: a circle entry, a
                            // news item and a live item.
                            String dynamicStr = null;
                            String newsStr = null;
                            String liveStr = null;

                            try {
                                // Each attribute is read in its own try, so a missing circle entry
                                // does not stop the news or live payload from being read.
                                dynamicStr = message.getStringAttribute("neighborCircle");
                                System.out.println(dynamicStr);
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }

                            try {
                                newsStr = message.getStringAttribute("businessNews");
                                System.out.println(newsStr);
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }

                            try {
                                liveStr = message.getStringAttribute("businessLive");
                                System.out.println(liveStr);
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }

                            // An empty or null string skips parsing, so the bean stays null and is
                            // left out of the broadcast.
                            if (!TextUtils.isEmpty(dynamicStr)) {
                                neighborCircleBean = FastJsonUtil.parseObject(dynamicStr,NeighborCircleBean.class);
                                // Circle entries that arrive through action "0" are tagged with
                                // type 0 before they are broadcast.
                                neighborCircleBean.setType(0);
                            }

                            // News and live payloads are parsed inside try blocks; a malformed one
                            // leaves its bean null instead of ending the handler.
                            if (!TextUtils.isEmpty(newsStr)){
                                try {
                                    bnibean = FastJsonUtil.parseObject(newsStr,BusinessNewsBean.class);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            if (!TextUtils.isEmpty(liveStr)){
                                try {
                                    ldtbean = FastJsonUtil.parseObject(liveStr,LiveDetailTopBean.class);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        } else if ("1".equals(action)||"2".equals(action)) {


                            // Actions "1" and "2" share one path: both carry a comment payload and
                            // are broadcast under action "1".
                            String dyComStr = null;
                            int IsPrompt = 0;
                            try {
                                dyComStr = message.getStringAttribute("neighborCircleCom");
                                // IsPrompt defaults to 0, so a missing flag means no circle
                                // message is recorded.
                                IsPrompt = message.getIntAttribute("IsPrompt", 0);
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                            System.out.println(dyComStr);
                            System.out.println(IsPrompt);
                            dyCom = FastJsonUtil.parseObject(dyComStr,NeighborCircleCom.class);

                            // Maps the comment onto a circle message: the commenter's comId
                            // becomes userId, wId the entry id, and the comment's own id becomes
                            // contentId.
                            dynamicMsgBean.setUserId(dyCom.getComId());
                            dynamicMsgBean.setUserName(dyCom.getName());
                            dynamicMsgBean.setFaceUrl(dyCom.getPicurl());
                            dynamicMsgBean.setContent(dyCom.getText());
                            dynamicMsgBean.setTime(dyCom.getCreateTime());
                            dynamicMsgBean.setDynamicId(dyCom.getWId());
                            dynamicMsgBean.setContentId(dyCom.getId());
                            dynamicMsgBean.setSubType(dyCom.getSubType());
                            // Type 1 marks comment messages; the praise branch uses type 0.
                            dynamicMsgBean.setType(1);

                            try {
                                // The comment row is stored every time. For example, with the
                                // current wkId "u1", a comment whose comId is "u2" and IsPrompt 1
                                // also adds a circle message, while comId "u1" adds none.
                                CommentAndReplayDBHelper.getInstance(appContext).insertCommentAndReplay(dyCom);

                                // only record a circle message for comments made by someone else
                                if (!(BaseApplication.getAuser().getWkId()).equals(dyCom.getComId()) && IsPrompt == 1) {

                                    CircleMsgDBHelper.getInstance(appContext).insertMsg(dynamicMsgBean);

                                }



                            } catch (SQLException e) {
                                e.printStackTrace();

                            }


                        } else if ("3".equals(action)) {
                            String circlePraiseStr = null;
                            int IsPrompt = 0;
                            try {
                                circlePraiseStr = message.getStringAttribute("neighborCirclePraise");
                                Log.i("ppppp",circlePraiseStr);
                                // No default is given here, so a missing IsPrompt throws; the
                                // catch leaves IsPrompt at 0 and no circle message is added.
                                IsPrompt = message.getIntAttribute("IsPrompt");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                            System.out.println(circlePraiseStr);
                            circlePraise = FastJsonUtil.parseObject(circlePraiseStr, NeighborCirclePraise.class);

                            dynamicMsgBean.setUserId(circlePraise.getZId());
                            dynamicMsgBean.setUserName(circlePraise.getName());
                            dynamicMsgBean.setFaceUrl(circlePraise.getPicurl());
                            dynamicMsgBean.setTime(circlePraise.getCreateTime());
                            dynamicMsgBean.setDynamicId(circlePraise.getWId());
                            dynamicMsgBean.setContentId(circlePraise.getId());
                            dynamicMsgBean.setSubType(circlePraise.getSubType());
                            // Type 0 marks praise messages in the circle message table.
                            dynamicMsgBean.setType(0);

                            try {
                                // The praise row is stored first and unconditionally; the circle
                                // message depends on the three checks that follow.
                                PraiseDBHelper.getInstance(appContext).insertPraise(circlePraise);
                                // A circle message needs all three: the praise comes from another
                                // user, IsPrompt is 1 and isShowPraise is 1.
                                if (!BaseApplication.getAuser().getWkId().equals(circlePraise.getZId()) && IsPrompt == 1 && circlePraise.getIsShowPraise() == 1) {

                                    CircleMsgDBHelper.getInstance(appContext).insertMsg(dynamicMsgBean);

                                }
                            } catch (SQLException e) {
                                e.printStackTrace();

                            }

                        } else if ("4".equals(action)) {
                            String dynamicStr = null;
                            try {
                                dynamicStr = message.getStringAttribute("neighborCircle");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                            System.out.println(dynamicStr);
                            // Action "4" only parses the circle entry for the broadcast; nothing
                            // is written to the database.
                            neighborCircleBean = FastJsonUtil.parseObject(dynamicStr, NeighborCircleBean.class);


                        } else if ("5".equals(action)) {


                            String dyComStr = null;
                            try {
                                dyComStr = message.getStringAttribute("neighborCircleCom");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                            System.out.println(dyComStr);
                            dyCom = FastJsonUtil.parseObject(dyComStr, NeighborCircleCom.class);


                            try {
                                // Both tables are keyed by the same comment id; if the first call
                                // throws, deleteById is skipped.
                                CircleMsgDBHelper.getInstance(appContext).updateDeleteMsg(dyCom.getId());

                                CommentAndReplayDBHelper.getInstance(appContext).deleteById(dyCom.getId());
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        } else if ("6".equals(action)) {

                            String circlePraiseStr = null;
                            try {
                                circlePraiseStr = message.getStringAttribute("neighborCirclePraise");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                            System.out.println(circlePraiseStr);
                            circlePraise = FastJsonUtil.parseObject(circlePraiseStr, NeighborCirclePraise.class);

                            try {
                                // Removes the praise by its id; the broadcast still carries the
                                // parsed bean so listeners can update their views.
                                PraiseDBHelper.getInstance(appContext).deleteById(circlePraise.getId());
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }


                        } else if ("homeNoticeAcition".equals(action)) {

                            // Notice actions read the "obj" attribute, while most other actions
                            // read "content".
                            String homeNoticeStr = null;
                            try {
                                homeNoticeStr = message.getStringAttribute("obj");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                            System.out.println(homeNoticeStr);
                            // the same payload is stored in both notice tables
                            homeNoticeBean = FastJsonUtil.parseObject(homeNoticeStr, HomeNoticeBean.class);
                            HomeNoticeBean2 homeNoticeBean2 = FastJsonUtil.parseObject(homeNoticeStr, HomeNoticeBean2.class);

                            try {
                                // HomeNoticeDBHelper2 is written first; if it throws, the insert
                                // into HomeNoticeDBHelper is skipped as well.
                                HomeNoticeDBHelper2.getInstance(appContext).insertNotice(homeNoticeBean2);
                                HomeNoticeDBHelper.getInstance(appContext).insertNotice(homeNoticeBean);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        } else if ("committeeNoticeAction".equals(action)) {


                            String committeeNoticeStr = null;
                            try {
                                committeeNoticeStr = message.getStringAttribute("obj");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                            // The committee notice is stored and broadcast; no other field is
                            // changed before the insert.
                            noticeOfCommitteeBean = FastJsonUtil.parseObject(committeeNoticeStr, NoticeOfCommitteeBean.class);

                            try {
                                NoticeCommitteeDBHelper.getInstance(appContext).insertNotice(noticeOfCommitteeBean);

                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        } else if ("gruopAction".equals(action)) {

                            String groupNoticeStr = null;
                            try {
                                groupNoticeStr = message.getStringAttribute("obj");
                                Log.i("gruopAction",groupNoticeStr);
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                            // gruopAction only parses the notice for its broadcast; nothing is
                            // stored.
                            groupChatNoticeBean = FastJsonUtil.parseObject(groupNoticeStr, GroupChatNoticeBean.class);
                        } else if ("money_pool_action".equals(action)) {

                            String walletNoticeStr = null;
                            try {
                                walletNoticeStr = message.getStringAttribute("content");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                            System.out.println(walletNoticeStr);
                            walletBean = FastJsonUtil.parseObject(walletNoticeStr, WalletNoticeBean.class);
                            // The notice is stamped with the current user's wkId and marked unread
                            // (1) before insert, so stored rows belong to whoever was logged in
                            // when the notice arrived.
                            walletBean.setWkId(BaseApplication.getAuser().getWkId());
                            walletBean.setUnRead(1);


                            try {
                                Log.i("AAAA","\u6b63\u5728\u4fdd\u5b58");
                                WalletDBHelper.getInstance(appContext).insertWallet(walletBean);
                            } catch (SQLException e) {
                                e.printStackTrace();
                                Log.i("AAAA","\u89e3\u6790\u5931\u8d25");
                            }
                        } else if ("project_action".equals(action)) {

                            // Handled like money_pool_action: parsed from "content", stamped with
                            // the current wkId, marked unread and then inserted.
                            String tenderNoticeStr = null;
                            try {
                                tenderNoticeStr = message.getStringAttribute("content");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                            System.out.println(tenderNoticeStr);
                            tenderBean = FastJsonUtil.parseObject(tenderNoticeStr, TenderNoticeBean.class);
                            tenderBean.setWkId(BaseApplication.getAuser().getWkId());
                            tenderBean.setUnRead(1);

                            // the related company list is stored as a JSON string
                            if (tenderBean.getRelated_company_item() != null && tenderBean.getRelated_company_item().size() > 0) {
                                Log.i("project_action","\u5c06\u5217\u8868\u6570\u636e\u5b58\u4e3aString\u7c7b\u578b");
                                // A list with two companies becomes one JSON array string in
                                // companyListJsonStr; a null or empty list leaves that field as
                                // parsed.
                                String listStr = FastJsonUtil.toJSONString(tenderBean.getRelated_company_item());
                                tenderBean.setCompanyListJsonStr(listStr);
                            }
                            try {
                                Log.i("project_action","\u6b63\u5728\u4fdd\u5b58\u62db\u6295\u6807\u900f\u4f20\u6570\u636e");
                                // Stored through TenderNoticeDBHelper.insertWallet; a SQLException
                                // is printed and logged, and the broadcast still goes out.
                                TenderNoticeDBHelper.getInstance(appContext).insertWallet(tenderBean);
                            } catch (SQLException e) {
                                e.printStackTrace();
                                Log.i("project_action","\u89e3\u6790\u5931\u8d25");
                            }
                        } else if ("REVOKE_FLAG".equals(action)) {

                            // Both attributes default to empty strings, so a missing one does not
                            // throw.
                            String msgId = message.getStringAttribute("msgId", "");
                            String happenName = message.getStringAttribute("name", "");

                            // Looks up the local copy of the revoked message by its id.
                            EMMessage revokedMessage = EMChatManager.getInstance().getMessage(msgId);

                            // The revoke applies only when the local message exists and the revoke
                            // command's sender is the same user who sent the original.
                            if (null != revokedMessage && message.getFrom().equals(revokedMessage.getFrom())) {

                                String title = "";
                                // The notice wording depends on who revoked: revoke_notice_myself
                                // when it is the current user, otherwise revoke_notice formatted
                                // with the sender's name.
                                if (message.getFrom().equals(BaseApplication.getAuser().getWkId())) {
                                    title = appContext.getResources().getString(R.string.revoke_notice_myself);
                                } else {
                                    title = String.format(appContext.getResources().getString(R.string.revoke_notice),
                                            happenName);
                                }


                                // replace the revoked message with an empty text message flagged as revoked
                                TextMessageBody body = new TextMessageBody("");
                                // The notice text goes into the REVOKE_MESSAGE_CONTENT attribute,
                                // not into the body, which is set to an empty text body.
                                revokedMessage.addBody(body);
                                revokedMessage.setType(EMMessage.Type.TXT);
                                revokedMessage.setAttribute("IS_REVOKE_MESSAGE", true);
                                revokedMessage.setAttribute("REVOKE_MESSAGE_CONTENT", title);

                                // updateMessageBody persists the changed message; the views are
                                // refreshed only when it reports success.
                                Boolean isSuccess = EMChatManager.getInstance().updateMessageBody(revokedMessage);
                                if (isSuccess) {
                                    if (ChatActivity.activityInstance != null) {
                                        String username = ChatActivity.activityInstance.getToChatUsername();

                                        // An open chat shows this message when its target is the
                                        // group (getTo) for a group chat, or the sender (getFrom)
                                        // for a single chat.
                                        if (revokedMessage.getChatType() == EMMessage.ChatType.GroupChat && username.equals(revokedMessage.getTo())) {
                                            ChatActivity.activityInstance.refreshUI();
                                        } else if (revokedMessage.getChatType() == EMMessage.ChatType.Chat && username.equals(revokedMessage.getFrom())) {
                                            ChatActivity.activityInstance.refreshUI();
                                        }
                                    }

                                    // The conversation list is refreshed too, so its last-message
                                    // preview reflects the revoke.
                                    if (ChatAllHistoryFragment.instant != null) {
                                        ChatAllHistoryFragment.instant.refreshByHandle();
                                    }
                                }

                            }

                        }
                        // Logged for every command except envelopeNoticeAction, which has already
                        // returned.
                        EMLog.d(TAG, String.format("\u900f\u4f20\u6d88\u606f\uff1aaction:%s,message:%s", action,
                                message.toString()));

                        // All command broadcasts share one intent action; receivers tell them
                        // apart by the "action" extra.
                        Intent intent = new Intent("com.zj.ydy.cmd.toast.broadcast");
                        if ("contactAction".equals(action)) {
                            intent.putExtra("action", "contactAction");
                            intent.putExtra("contactMsgBean", contactBean);
                            appContext.sendBroadcast(intent);

                        } else if ("groupNoticeAction".equals(action)) {
                            intent.putExtra("action", "groupNoticeAction");
                            intent.putExtra("groupMsgBean", groupBean);
                            appContext.sendBroadcast(intent);

                        } else if ("0".equals(action)) {
                            // Only the non-null payloads are attached, so receivers must check
                            // which of the three extras is present.
                            intent.putExtra("action","0");
                            if (neighborCircleBean != null) {
                                intent.putExtra("neighborCircleBean",neighborCircleBean);
                            }
                            if (bnibean != null) {
                                intent.putExtra("newsBean",bnibean);
                            }
                            if (ldtbean != null) {
                                intent.putExtra("liveBean",ldtbean);
                            }
                            appContext.sendBroadcast(intent);
                        } else if ("1".equals(action)||"2".equals(action)) {
                            // Comment actions "1" and "2" are both announced as "1".
                            intent.putExtra("action","1");
                            intent.putExtra("com",dyCom);
                            appContext.sendBroadcast(intent);
                        } else if ("3".equals(action)) {
                            intent.putExtra("action", "3");
                            intent.putExtra("circlePraise", circlePraise);
                            appContext.sendBroadcast(intent);
                        } else if ("4".equals(action)) {
                            intent.putExtra("action","4");
                            intent.putExtra("neighborCircleBean",neighborCircleBean);
                            appContext.sendBroadcast(intent);
                        } else if ("5".equals(action)) {
                            intent.putExtra("action","5");
                            intent.putExtra("com",dyCom);
                            appContext.sendBroadcast(intent);
                        } else if ("6".equals(action)) {
                            intent.putExtra("action","6");
                            intent.putExtra("circlePraise",circlePraise);
                            appContext.sendBroadcast(intent);
                        } else if ("homeNoticeAcition".equals(action)) {
                            intent.putExtra("action","homeNoticeAcition");
                            intent.putExtra("homeNoticeBean",homeNoticeBean);
                            appContext.sendBroadcast(intent);
                        } else if ("committeeNoticeAction".equals(action)) {
                            intent.putExtra("action","committeeNoticeAction");
                            intent.putExtra("noticeOfCommitteeBean",noticeOfCommitteeBean);
                            appContext.sendBroadcast(intent);
                        } else if ("GroupNoticeAcition".equals(action)) {
                            intent.putExtra("action","GroupNoticeAcition");
                            intent.putExtra("groupChatNoticeBean",groupChatNoticeBean);
                            appContext.sendBroadcast(intent);
                        } else if ("gruopAction".equals(action)) {


                            intent.putExtra("action","gruopAction");
                            intent.putExtra("groupChatNoticeBean",groupChatNoticeBean);
                            appContext.sendBroadcast(intent);
                        } else if ("money_pool_action".equals(action)) {

                            intent.putExtra("action","money_pool_action");
                            intent.putExtra("walletNoticeBean",walletBean);
                            appContext.sendBroadcast(intent);
                        } else if ("project_action".equals(action)) {

                            intent.putExtra("action","project_action");
                            intent.putExtra("tenderNoticeBean",tenderBean);
                            appContext.sendBroadcast(intent);
                        } else if ("ChatRoom".equals(action)) {

                            intent.putExtra("action","ChatRoom");
                            intent.putExtra("liveChatDataBean",mbean);
                            appContext.sendBroadcast(intent);
                        } else if ("BusinessLiveData".equals(action)) {

                            intent.putExtra("action","BusinessLiveData");
                            intent.putExtra("liveContentDataBean",cdbean);
                            appContext.sendBroadcast(intent);
                        } else if ("AddOnlooker".equals(action)) {

                            intent.putExtra("action","AddOnlooker");
                            intent.putExtra("BrowseVerticalListBean",bvlbean);
                            appContext.sendBroadcast(intent);
                        } else if ("OverOnlooker".equals(action)) {

                            intent.putExtra("action","OverOnlooker");
                            intent.putExtra("BrowseVerticalListBean",bvlbean);
                            appContext.sendBroadcast(intent);
                        }


                        break;
                    // Other event types get only the launcher badge refresh done before the
                    // switch.
                    default:
                        break;
                }

            }
        };

        // Registers the listener built above; each call to initEventListener adds another
        // registration.
        EMChatManager.getInstance().registerEventListener(eventListener);
    }

    /**
     * Supplies the text and launch intent used for chat notifications; only getDisplayedText and
     * getLaunchIntent build a value from the message.
     */
    @Override
    protected HXNotifier.HXNotificationInfoProvider getNotificationListener() {
        return new HXNotifier.HXNotificationInfoProvider() {

            @Override
            public String getTitle(EMMessage message) {
                return null;
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                // return small icon for notification
                return 0;
            }

            @Override
            public String getDisplayedText(EMMessage message) {
                // Starts from CommonUtils' digest of the message, which is then cleaned of
                // emoticon keys for text messages.
                String ticker = CommonUtils.getMessageDigest(message, appContext);

                if (message.getType() == EMMessage.Type.TXT) {
                    // replace known emoticon keys with a placeholder text
                    Pattern pattern = Pattern.compile("\\[.{2,3}\\]");
                    // The matcher stays bound to the original ticker, so reassigning ticker below
                    // does not disturb the scan.
                    Matcher matcher = pattern.matcher(ticker);
                    // A key that occurs twice is found twice; the second replaceAll finds nothing
                    // left to replace.
                    while (matcher.find()) {
                        String faceKey = matcher.group();
                        // The pattern accepts 2 or 3 characters between brackets: "[ab]" and
                        // "[abc]" match, "[a]" does not. Bracketed text that is not in either
                        // emoticon table is kept.
                        if (SmallSmileUtils.containsKey(faceKey) || SmileUtils.containsKey(faceKey)) {
                            // replaceAll reads its first argument as a regex and the key contains
                            // brackets, so the key goes through MatcherUtil.formatRegexPattern
                            // first; every occurrence becomes a fixed placeholder.
                            ticker = ticker.replaceAll(MatcherUtil.formatRegexPattern(faceKey), "[\u8868\u60c5]");
                        }
                    }
                }

                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    HXFriend hxFriend = null;
                    // The in-memory contact list is checked first; the database is read only on a
                    // cache miss, and a SQLException leaves hxFriend null.
                    if (BaseApplication.getInstance().getContactList().containsKey(message.getFrom())) {
                        hxFriend = BaseApplication.getInstance().getContactList().get(message.getFrom());
                    } else {
                        try {
                            hxFriend = HXFriendDBHelper.getInstance(appContext).getHXFriendByUserId(message.getFrom());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }


                    // An unknown sender gets a fixed generic text, without the message digest.
                    if (hxFriend == null) {
                        return "\u597d\u53cb\u53d1\u6765\u4e00\u6761\u65b0\u6d88\u606f ";
                    }else {
                        String nickname = hxFriend.getNickname();
                        String name = hxFriend.getName();
                        String result;
                        // A non-empty nickname wins over the name: nickname "" with name "n1"
                        // gives "n1".
                        if (nickname != null && !"".equals(nickname)) {
                            result = nickname;
                        } else {
                            result = name;
                        }

                        // With ReceiveMsgDetail 1 the text is "n1: " followed by the digest; any
                        // other value gives "n1" and a fixed phrase that hides the content.
                        if (BaseApplication.getSettingConfigBean().getReceiveMsgDetail() == 1) {
                            return result + ": " + ticker;
                        } else {
                            return result + "\u53d1\u6765\u4e00\u6761\u65b0\u6d88\u606f ";
                        }
                    }

                } else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    UGroup group = null;
                    try {
                        // Group messages are addressed to the group id, so getTo finds the group
                        // record.
                        group = GroupDBHelper.getInstance(appContext).getGroupBasicData(message.getTo());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    if (group == null) {
                        return "\u7fa4\u7ec4\u53d1\u6765\u4e00\u6761\u65b0\u6d88\u606f ";
                    }else {
                        String groupName = group.getGroupName();
                        String groupCacheName = group.getGroupNameCache();
                        String name = null;
                        // The group name is used when it is non-empty, else the cached name.
                        if (groupName != null && !"".equals(groupName)) {
                            name = groupName;
                        } else {
                            name = groupCacheName;
                        }
                        return name + ": " + ticker;
                    }

                } else {
                    // Other chat types use the sender's raw id as the label.
                    return message.getFrom() + ": " + ticker;
                }
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum,
                                        int messageNum) {
                return null;
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                // open the chat page when the notification is clicked
                Intent intent = new Intent(appContext, ChatActivity.class);

                // chatType 1 opens a single chat keyed by the sender; every other chat type is
                // opened as a group (2) keyed by the group id.
                EMMessage.ChatType chatType = message.getChatType();
                if (chatType == EMMessage.ChatType.Chat) {
                    intent.putExtra("userId", message.getFrom());
                    intent.putExtra("chatType", 1);
                } else {
                    // message.getTo() is the group id
                    intent.putExtra("groupId", message.getTo());
                    intent.putExtra("chatType", 2);
                }

                return intent;

            }
        };
    }

    @Override
    protected void onConnectionConflict() {
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a context that
        // is not an Activity, which is how appContext is used here.
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The conflict extra tells MainActivity why it was started; onCurrentAccountRemoved uses
        // the account_removed extra the same way.
        intent.putExtra("conflict", true);
        appContext.startActivity(intent);
    }

    @Override
    protected void onCurrentAccountRemoved() {
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("account_removed", true);
        appContext.startActivity(intent);
    }

    @Override
    protected HXSDKModel createModel() {
        // The concrete model lets getModel and the notifier cast hxModel to HljHXSDKModel.
        return new HljHXSDKModel(appContext);
    }


    /**
     * Filters run in order: silent message, disabled id or group, quiet hours, per-conversation
     * mute. The first match returns without a notification, sound or vibration.
     */
    @Override
    public HXNotifier createNotifier() {
        return new HXNotifier() {

            // Synchronized so messages arriving together are filtered and notified one at a time.
            @Override
            public synchronized void onNewMsg(final EMMessage message) {
                // Messages the SDK reports as silent are dropped before any other check.
                if (EMChatManager.getInstance().isSlientMessage(message)) {
                    return;
                }

                String chatUsename = null;

                List<String> notNotifyIds = null;
                // Single chats are keyed by the sender and checked against disabled ids; group
                // chats are keyed by the group id and checked against disabled groups.
                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    chatUsename = message.getFrom();
                    notNotifyIds = ((HljHXSDKModel) hxModel).getDisabledIds();
                } else {
                    chatUsename = message.getTo();
                    notNotifyIds = ((HljHXSDKModel) hxModel).getDisabledGroups();
                }
                // A null list counts as nothing disabled.
                if (notNotifyIds == null || !notNotifyIds.contains(chatUsename)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String now = sdf.format(new Date());
                    // current time as minutes of the day
                    String[] split_now = now.split(":");
                    // Converts "HH:mm" into minutes since midnight: "09:05" gives 9*60+5 = 545.
                    int nowTimeInt = Integer.parseInt(split_now[0]) * 60 + Integer.parseInt(split_now[1]);
                    System.out.println("\u73b0\u5728\u65f6\u95f4\uff1a"+nowTimeInt+"\u5f00\u59cb\u65f6\u95f4\uff1a"+BaseApplication.getSettingConfigBean().getStartTime()+"  \u7ed3\u675f\u65f6\u95f4\uff1a"+BaseApplication.getSettingConfigBean().getEndTime());
                    // no notification inside the configured do-not-disturb period
                    // a period whose start is after its end runs over midnight
                    long startTime = BaseApplication.getSettingConfigBean().getStartTime();
                    long endTime = BaseApplication.getSettingConfigBean().getEndTime();
                    // Applies only when getDistrict is 1. With start 780 and end 840, 800 is muted
                    // and 840 is not, because the end is exclusive. With start 1320 and end 480,
                    // 1410 and 100 are muted and 720 is not.
                    if (BaseApplication.getSettingConfigBean().getDistrict() == 1 && (startTime <= endTime ? nowTimeInt >= startTime && nowTimeInt < endTime : nowTimeInt >= startTime || nowTimeInt < endTime)) {

                        return;
                    }

                    // A conversation marked isDisturb in the settings map is muted even outside
                    // quiet hours.
                    if ((BaseApplication.getInstance().getConversationSettingMap().containsKey(chatUsename)) && ((ConversationSetting) BaseApplication.getInstance().getConversationSettingMap().get(chatUsename)).isDisturb()) {
                        Log.i(HXNotifier.class.getSimpleName(), "\u5bf9" + chatUsename + "\u8bbe\u7f6e\u52ff\u6270\u6a21\u5f0f");
                        return;
                    }

                    // The second argument tells sendNotification whether the app is in the
                    // foreground.
                    if (!EasyUtils.isAppRunningForeground(appContext)) {
                        EMLog.d(TAG, "app is running in backgroud");
                        sendNotification(message, false);
                    } else {
                        sendNotification(message, true);

                    }

                    // Vibration and tone follow every notification that passed the filters, in the
                    // foreground or the background.
                    viberateAndPlayTone(message);
                }


            }
        };
    }

    /**
     * Returns the HX model.
     */
    @Override
    public HljHXSDKModel getModel() {
        // The cast holds as long as hxModel is the HljHXSDKModel that createModel returns.
        return (HljHXSDKModel) hxModel;
    }

    /**
     * Saves the contact list and refreshes the cache.
     *
     * @param contactList
     * @return whether saving succeeded
     */
    public boolean saveContactList(List<HXFriend> contactList) {
        // The model result decides success; the cache changes only after a successful save.
        boolean result = getModel().saveContactList(contactList);

        if (result) {
            // The cache is reloaded in full from the model instead of being built from the
            // argument, so it matches what was stored.
            setContactList(getModel().getContactList());
        }
        return result;
    }

    public Map<String, HXFriend> getContactList() {
        // Loaded lazily, and only while getHXId is non-null; after logout sets it to null, the
        // next call reloads it for the new user.
        if (getHXId() != null && contactList == null) {
            contactList = getModel().getContactList();
        }

        return contactList;
    }

    /**
     * Adds a contact and refreshes the cache.
     *
     * @param toAddUser
     * @return always true
     */
    public boolean addContact(HXFriend toAddUser) {
        // On success the whole cached map is reloaded from the model.
        boolean result = getModel().addContact(toAddUser);
        if (result) {
            setContactList(getModel().getContactList());
        }
        return true;
    }

    public boolean insertMsFriend(HXFriend msFriend) {
        // Writes through the model only; the cached map is not refreshed here.
        return getModel().insertMsFriend(msFriend);
    }

    /**
     * Deletes a contact and refreshes the cache.
     *
     * @param tobeDeleteUser
     * @return always true
     */
    public boolean deleteContact(HXFriend tobeDeleteUser) {
        // On success the cache is reloaded from the model, as in addContact.
        boolean result = getModel().deleteContact(tobeDeleteUser);
        if (result) {
            setContactList(getModel().getContactList());
        }
        return true;
    }

    /**
     * Deletes contacts and removes them from the cache, except the fixed list items.
     *
     * @param contactList
     * @return whether deleting succeeded
     */
    public boolean deleteContactList(List<HXFriend> contactList) {
        boolean result = getModel().deleteContactList(contactList);

        // Unlike the add and delete methods, this trims the existing cache in place instead of
        // reloading it.
        if (result) {
            for (HXFriend user : contactList) {
                // The three fixed list items are never removed from the cache, even when they
                // appear in the argument.
                if (!user.getUsername().equals("item_new_friends") && !user.getUsername().equals("item_groups") && !user.getUsername().equals("item_neighbor")) {
                    if (this.contactList.containsValue(user)) {
                        // values().remove drops one map entry whose value equals user, so matching
                        // depends on HXFriend.equals.
                        this.contactList.values().remove(user);
                    }
                }
            }
        }
        return result;
    }

    public void setContactList(Map<String, HXFriend> contactList) {
        this.contactList = contactList;
    }

    @Override
    public void logout(final EMCallBack callback) {
        // Any ongoing call is ended before the SDK logout starts.
        endCall();
        super.logout(new EMCallBack() {

            @Override
            public void onSuccess() {

                // Clearing the cache makes getContactList reload for the next account; the model
                // database is closed before the caller hears of success.
                setContactList(null);
                getModel().closeDB();

                // The caller's callback is optional; each forward checks it for null.
                if (callback != null) {
                    callback.onSuccess();
                }

            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

        });
    }

    void endCall() {
        try {
            // Any exception is printed and swallowed, so logout continues even if ending the call
            // fails.
            EMChatManager.getInstance().endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a local "red envelope received" text message to the conversation.
     *
     * @param emMessage
     */
    private static void handleEnvelopeNotice(EMMessage emMessage) {
        // Parsing and saving happen on a pool thread; this method only builds and posts the task.
        try {
            ThreadPoolTask task = new ThreadPoolTask("CMD_handleEnvelopeNotice"){
                @Override
                public void doTask(Object parameter) {
                    // A notice without extension data produces no message.
                    String strExtData = emMessage.getStringAttribute("txt_msgExtData", null);

                    if (strExtData == null) {
                        return;
                    }

                    // Users who are neither the envelope's receiver nor its master get no local
                    // message.
                    EnvelopeNoticeExt envelopeNoticeExt = FastJsonUtil.parseObject(strExtData, EnvelopeNoticeExt.class);

                    // only the receiver and the sender of the envelope get the notice
                    if (envelopeNoticeExt == null
                            || (!BaseApplication.getAuser().getWkId().equalsIgnoreCase(envelopeNoticeExt.getReceiverID())
                            && !BaseApplication.getAuser().getWkId().equalsIgnoreCase(envelopeNoticeExt.getMasterID()))) {
                        return;
                    }

                    EMMessage message = null;
                    // When the current user is the receiver, the notice is created as an outgoing
                    // message; otherwise it is an incoming one.
                    if (BaseApplication.getAuser().getWkId().equalsIgnoreCase(envelopeNoticeExt.getReceiverID())) {
                        message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    } else {
                        message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                    }

                    // The copy keeps the command's chat type, so a group command yields a group
                    // text message.
                    message.setChatType(emMessage.getChatType());

                    // The first slot names the receiver and the second the master. If the current
                    // user is the receiver, the first slot gets a fixed word instead of the name.
                    // If the current user is the master, the second slot gets one of two fixed
                    // words, chosen by whether the master is also the receiver.
                    String nameMsg = String.format("%1$s\u9886\u53d6\u4e86%2$s\u7684\u7ea2\u5305",
                            (envelopeNoticeExt.getReceiverID() != null && envelopeNoticeExt.getReceiverID().equalsIgnoreCase(BaseApplication.getAuser().getWkId())) ? "\u4f60" : envelopeNoticeExt.getReceiverName(),
                            (envelopeNoticeExt.getMasterID() != null && envelopeNoticeExt.getMasterID().equalsIgnoreCase(BaseApplication.getAuser().getWkId())) ?
                                    (envelopeNoticeExt.getMasterID().equalsIgnoreCase(envelopeNoticeExt.getReceiverID()) ? "\u81ea\u5df1" : "\u4f60")
                                    : envelopeNoticeExt.getMasterName());
                    TextMessageBody txtBody = new TextMessageBody(nameMsg);
                    message.addBody(txtBody);
                    message.setTo(emMessage.getTo());
                    message.setFrom(emMessage.getFrom());
                    // A random UUID gives the local notice its own id, apart from the command
                    // message's id, and the current time places it at the end of the conversation.
                    message.setMsgId(UUID.randomUUID().toString());
                    message.setMsgTime(System.currentTimeMillis());

                    // The ext type marks this text as an envelope notice, and the original ext
                    // data is copied so the notice keeps the envelope details.
                    message.setAttribute("txt_msgExtType", "redEnvelopeNotice");
                    message.setAttribute("txt_msgExtData", strExtData);
                    // Marked read and SUCCESS, so the local notice is not counted as unread.
                    message.setUnread(false);
                    message.status = EMMessage.Status.SUCCESS;

                    String to = "";
                    // The conversation is the group for group chats. For single chats it is the
                    // other party: the recipient if the command was sent by this device, otherwise
                    // the sender.
                    if (emMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                        to = emMessage.getTo();
                    } else {
                        if (emMessage.direct == EMMessage.Direct.SEND) {
                            to = emMessage.getTo();
                        } else {
                            to = emMessage.getFrom();
                        }
                    }

                    // addMessage puts the notice into the open conversation and saveMessage stores
                    // it.
                    EMConversation conversation = EMChatManager.getInstance().getConversation(to);
                    conversation.addMessage(message);
                    EMChatManager.getInstance().saveMessage(message);

                    // Only an open chat that shows this conversation is refreshed.
                    if (ChatActivity.activityInstance != null) {
                        String username = ChatActivity.activityInstance.getToChatUsername();

                        if (emMessage.getChatType() == EMMessage.ChatType.GroupChat && username.equals(emMessage.getTo())) {
                            ChatActivity.activityInstance.refreshUI();
                        } else if (emMessage.getChatType() == EMMessage.ChatType.Chat && username.equals(emMessage.getFrom())) {
                            ChatActivity.activityInstance.refreshUI();
                        }
                    }
                }
            };

            // Posted as a short task; any exception while building or posting it is printed below.
            ThreadPoolManager.postShortTask(task);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a circle entry and stores it locally.
     *
     * @param wId
     */
    private void getCircleDetail(String wId) {
        // Fetches one circle entry by wId and stores it when the server reports success.
        CircleApi.getCircleDetail(appContext, wId, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject responseJson, int statusCode) {
                // Status -1 means the request failed, and a fail_access toast is shown. A non-null
                // status with a null body does nothing.
                if (statusCode != -1) {
                    if (responseJson != null) {
                        NeighborCircleDetailBean circleResponseBean = FastJsonUtil.parseObject(responseJson.toString(), NeighborCircleDetailBean.class);
                        // Only errorcode "00" counts as success; any other code shows the server's
                        // msg.
                        if (circleResponseBean != null && "00".equals(circleResponseBean.getErrorcode())) {


                            try {
                                // The response payload is stored through
                                // CircleDBHelper.insertAuser; a SQLException is only printed.
                                CircleDBHelper.getInstance(appContext).insertAuser(circleResponseBean.getResponse());

                            } catch (SQLException e) {
                                e.printStackTrace();

                            }

                        } else {
                            // Falls back to fail_access when the body could not be parsed into a
                            // bean.
                            ToastUtil.showToast(appContext,
                                    circleResponseBean != null ? circleResponseBean.getMsg() : appContext.getString(R.string.fail_access));
                        }
                    }
                } else {
                    ToastUtil.showToast(appContext, appContext.getString(R.string.fail_access));
                }
            }

        });
    }
}
