/*
 * Manages one contact, named by the "userId" intent extra: delete the contact, edit a nickname,
 * share a contact card page, toggle the chat blacklist and toggle two circle-visibility blocks. On
 * create, the shielding box is seeded from the chat SDK's local blacklist, and a server permission
 * query then sets both circle boxes and the local shield flag kept in CircleDBHelper. Each toggle
 * calls a server API first and changes local state (the blacklist copy, the SDK blacklist, the
 * circle DB) only when the parsed ResponseBean reports success. Deleting passes through an
 * AlertDialog confirmation, whose RESULT_OK comes back through onActivityResult with
 * REQUEST_CODE_DELETE_FRIEND before deleteFriend runs.
 */
package com.zj.hlj.ui.homeland.neighbordetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.chat.CardExt;
import com.zj.hlj.bean.chat.FriendBean;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.circle.NeighborCircleQXResponseBean;
import com.zj.hlj.bean.circle.bean.QxDetailBean;
import com.zj.hlj.db.HXFriendDBHelper;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.http.CMDMessage.CMDMessageApi;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.http.friend.BlackListApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.AlertDialog;
import com.zj.hlj.hx.chatuidemo.activity.EditActivity;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.PublicWebViewActivity;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 好友设置
 *
 */
public class FriendSettingActivity extends BaseActivity {
    /**
     * Set to 1 after a successful delete; being static, it outlives this activity so other screens
     * can read it, and nothing in this class sets it back to 0.
     */
    public static int RESULT = 0;

    private CheckBox shielding;
    private Button delete;
    /**
     * Local copy of the SDK blacklist usernames; on success it is written back whole through
     * saveBlackList, so it has to start out holding the full SDK list, which onCreate loads before
     * any toggle can fire.
     */
    private List<String> blackList = new ArrayList<String>();
    private String userId;
    private LinearLayout nick;
    private LinearLayout back;
    private LinearLayout report;
    private Context context;
    private Bundle bundle;
    /**
     * Optional bean passed under the "user" extra; when present, the card share builds from it and
     * skips the contact list and DB lookups.
     */
    FriendBean user;
    private LinearLayout sendCard;
    /**
     * Maps to block type 0 in the circle API calls and in the server detail entries.
     */
    private CheckBox objMyCb;
    /**
     * Maps to block type 1; only this type is mirrored into the local CircleDBHelper shield flag.
     */
    private CheckBox myObjCb;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_setting_activity);
        changeStatusBarColor();
        context = this;
        // Both the target user id and the optional FriendBean come from the launching intent's
        // extras.
        userId = getIntent().getExtras().getString("userId");
        bundle = getIntent().getExtras();
        if (bundle.containsKey("user")) {
            user = (FriendBean) bundle.getSerializable("user");
        }
        initView();
        initEvent();
        // Only the shielding box is set from this SDK list; the server query started next covers
        // the two circle boxes.
        List<String> hxlist = EMContactManager.getInstance().getBlackListUsernames();
        blackList.addAll(hxlist);
        Collections.sort(blackList);

        if (blackList.contains(userId)) {
            shielding.setChecked(true);
        }
        // Runs after initView because its callback checks and unchecks objMyCb and myObjCb.
        getQxDetail();

    }


    private void initView() {
        objMyCb = (CheckBox) findViewById(R.id.obj_my_cb);
        myObjCb = (CheckBox) findViewById(R.id.my_obj_cb);
        shielding = (CheckBox) findViewById(R.id.shielding);
        delete = (Button) findViewById(R.id.btn_exit_grp);
        nick = (LinearLayout) findViewById(R.id.ll_change_nick);
        back = (LinearLayout) findViewById(R.id.ll_back);
        report = (LinearLayout) findViewById(R.id.report);
        sendCard = (LinearLayout) findViewById(R.id.ll_send_friend_card);
    }

    private void initEvent() {
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog returns through onActivityResult with
                // REQUEST_CODE_DELETE_FRIEND, and only a RESULT_OK there leads to deleteFriend.
                Bundle bundle = new Bundle();
                bundle.putBoolean("titleIsCancel", true);
                bundle.putString("msg", getString(R.string.delete_friend_whether));
                bundle.putBoolean("cancel", true);
                IntentUtil
                        .startActivityForResultaNoAnim(context, AlertDialog.class, REQUEST_CODE_DELETE_FRIEND, bundle);
            }
        });
        nick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(FriendSettingActivity.this, EditActivity.class);
                intent.putExtra("userId", userId);
                // onActivityResult acts on this request code only through its setResult(2), which
                // applies to any RESULT_OK.
                startActivityForResult(intent, 1);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                finish();
            }
        });
        sendCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Card data is taken first from the passed FriendBean, then the in-memory contact
                // list, then the DB. With no "user" extra and a userId missing from the contact
                // list, the DB is queried; on an SQLException the trace is printed, friend stays
                // null and the click does nothing.
                CardExt cardExt = null;
                if (user != null) {
                    cardExt = new CardExt(1, user.getWkId(), user.getName(), user.getPicUrl());
                } else {
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }
                    HXFriend friend = null;
                    if (BaseApplication.getInstance().getContactList().containsKey(userId)) {
                        friend = (HXFriend) BaseApplication.getInstance().getContactList().get(userId);
                        cardExt = new CardExt(1, friend.getWkId(), friend.getName(), friend.getPicUrl());
                    } else {
                        try {
                            friend = HXFriendDBHelper.getInstance(context).getHXFriendByUserId(userId);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        if (friend == null) {
                            return;
                        } else {
                            cardExt = new CardExt(1, friend.getWkId(), friend.getName(), friend.getPicUrl());
                        }
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("cardExt", cardExt);
                String url;
                // Picks one of two card page paths by whether the configured API address contains
                // a given host string, then appends the card's object id as the wkId query value.
                if (BaseApplication.getConfig().getAddress().contains("api.shop.example")) {
                    url = "https://file.shop.example/html/card/card.html?wkId=" + cardExt.getObjId();
                } else {
                    url = "https://file.shop.example/html_dev/card/card.html?wkId=" + cardExt.getObjId();
                }
                bundle.putString("url", url);
                bundle.putBoolean("isCardShare", true);
                IntentUtil.startActivity(context, PublicWebViewActivity.class, bundle);
            }
        });
        report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        // 设置黑名单
        shielding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The CheckBox has already flipped when the click listener runs, so isChecked
                // gives the state the user asked for, not the previous one.
                if (shielding.isChecked()) {
                    moveToBlacklist(userId);
                } else {
                    removeOutBlacklist(userId);
                }

            }
        });
        objMyCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked means add a type 0 block for this user, unchecked means remove it; the
                // type 1 box below follows the same pattern.
                if(objMyCb.isChecked()){
                    pullCircleBlack(userId, 0);
                }else{
                    delCircleBlack(userId, 0);
                }
            }
        });
        myObjCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(myObjCb.isChecked()){
                    pullCircleBlack(userId, 1);
                }else{
                    delCircleBlack(userId, 1);
                }
            }
        });
    }
    private void getQxDetail(){
        // The callback closes this dialog on every path, parse failure included; the blacklist
        // callbacks rely on this and leave their own dialog open on success.
        DialogUtil.showProgressDialog(context, "获取权限详情中，请稍候...");
        DialogUtil.setDialogCancelable(true);
        // Asks for the blocks between the logged-in user (by wkId) and userId; each returned item
        // carries a type string.
        CircleApi.getBlackDetail(context, BaseApplication.getAuser().getWkId(),userId, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

                try {
                    NeighborCircleQXResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), NeighborCircleQXResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        if(responseBean.getResponse()!=null){
                            List<QxDetailBean> list = responseBean.getResponse().getItem();
                            // Both boxes and the shield flag are reset first, so blocks absent
                            // from the reply get cleared. Example: items [{type "1"}] give objMyCb
                            // unchecked, myObjCb checked and shield true; items with other type
                            // values are ignored.
                            objMyCb.setChecked(false);
                            myObjCb.setChecked(false);
                            CircleDBHelper.getInstance(context).updateIsShield(userId, false);
                            for (QxDetailBean bean:list){
                                if("0".equals(bean.getType())){
                                    objMyCb.setChecked(true);
                                }else if("1".equals(bean.getType())){
                                    CircleDBHelper.getInstance(context).updateIsShield(userId, true);
                                    myObjCb.setChecked(true);
                                }
                            }

                        }
                    } else {
                        // A successful reply with a null response body changes nothing and shows
                        // no toast.
                        ToastUtil.showToast(context, "获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, getString(R.string.client_abnormal));
                }
                DialogUtil.closeProgressDialog();

            }
        });
    }

    /**
     * 移出黑名单
     *
     * @param userId
     */
    private void delCircleBlack(final String userId, final int type) {
        // Non-cancelable so the user can't leave while the change is pending; the callback closes
        // it first, before parsing.
        DialogUtil.showProgressDialog(context, "请稍候...");
        DialogUtil.setDialogCancelable(false);
        List<String> userIds = new ArrayList<String>();
        // The batch API takes a list, so the single id is wrapped in a one-element list.
        userIds.add(userId);

        CircleApi.batchDelCircleBlack(context, BaseApplication.getAuser().getWkId(), userIds,type, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (DialogUtil.isProgressDialogShowing()) {
                    DialogUtil.closeProgressDialog();
                }

                try {
                    ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        // Only type 1 touches the local shield flag, the same mapping getQxDetail
                        // uses.
                        if (type==1) {
                            CircleDBHelper.getInstance(context).updateIsShield(userId, false);
                        }
                        ToastUtil.showToast(context, getString(R.string.setting_success));
                    } else {
                        ToastUtil.showToast(context, getString(R.string.setting_failure));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, getString(R.string.client_abnormal));
                }
            }
        });

    }
    /**
     * 拉入黑名单
     *
     * @param userId
     */
    private void pullCircleBlack(final String userId, final int type) {
        // Mirrors delCircleBlack; on success, type 1 sets the local shield flag to true instead of
        // false.
        DialogUtil.showProgressDialog(context, "请稍候...");
        DialogUtil.setDialogCancelable(false);
        List<String> userIds = new ArrayList<String>();
        userIds.add(userId);

        CircleApi.batchPullCircleBlack(context, BaseApplication.getAuser().getWkId(), userIds,type, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (DialogUtil.isProgressDialogShowing()) {
                    DialogUtil.closeProgressDialog();
                }

                try {
                    ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        if(type==1){
                            CircleDBHelper.getInstance(context).updateIsShield(userId, true);
                        }

                        ToastUtil.showToast(context, getString(R.string.setting_success));
                    } else {
                        ToastUtil.showToast(context, getString(R.string.setting_failure));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, getString(R.string.client_abnormal));
                }
            }
        });

    }

    /**
     * Instance field, changed only inside deleteFriend's success path.
     */
    private int REQUEST_CODE = -1;
    /**
     * Request code for the delete confirmation dialog started in initEvent.
     */
    static final private int REQUEST_CODE_DELETE_FRIEND = 101;


    /**
     * 删除好友
     *
     * @param userId
     */
    private void deleteFriend(final String userId) {
        // On server success it sends a "DeleteContact" command message whose reply is ignored,
        // removes the contact from the in-memory list if present, deletes this user's circle rows,
        // then finishes. On failure it shows a toast and the screen stays open.
        DialogUtil.showProgressDialog(context, R.string.delete_friend_ing);
        DialogUtil.setDialogCancelable(true);
        ServiceApi.delete(context, BaseApplication.getAuser().getWkId(), userId, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        CMDMessageApi.sendContactMessages(FriendSettingActivity.this, "DeleteContact", userId, BaseApplication.getAuser().getWkId(), "", new IApiCallBack() {
                            @Override
                            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

                            }
                        });

                        ToastUtil.showToast(context, getString(R.string.delete_friend_success));
                        HXFriend friend = (HXFriend) BaseApplication.getInstance().getContactList().get(userId);
                        if (friend != null) {
                            BaseApplication.getInstance().deleteContact(friend);
                        }
                        CircleDBHelper.getInstance(context).deleteCirlceByWkId(userId);
                        // Replaces the result code 2 that onActivityResult set just before calling
                        // deleteFriend.
                        setResult(RESULT_OK);
                        REQUEST_CODE = 1;

                        if (REQUEST_CODE == 1) {
                            RESULT = 1;
                            finish();
                        }
                        finish();


                    } else {
                        ToastUtil.showToast(context, getString(R.string.delete_friend_failure));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, getString(R.string.client_abnormal));
                }
                // Runs after either branch, including after finish() has been requested.
                DialogUtil.closeProgressDialog();
            }
        });


    }


    /**
     * 把user移入黑名单
     *
     * @param username
     */
    private void moveToBlacklist(final String username) {
        // On success it adds the name to the local list, saves the whole list to the SDK, deletes
        // the chat conversation with this user without deleting its messages, sets the circle
        // shield flag, and refreshes through getQxDetail, whose callback closes the dialog. On
        // failure or a parse error the dialog is closed here.
        DialogUtil.showProgressDialog(context, R.string.add_user_to_blackList_ing);
        DialogUtil.setDialogCancelable(true);
        BlackListApi.addUserToBlackList(context, username, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {


                try {
                    ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        blackList.add(username);
                        getQxDetail();
                        EMContactManager.getInstance().saveBlackList(blackList);
                        EMChatManager.getInstance().deleteConversation(username, false, false);
                        CircleDBHelper.getInstance(context).updateIsShield(username, true);


                    } else {
                        DialogUtil.closeProgressDialog();
                        ToastUtil.showToast(context, getString(R.string.add_user_to_blackList_failure));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.closeProgressDialog();
                    ToastUtil.showToast(context, getString(R.string.client_abnormal));

                }
            }
        });


    }


    /**
     * 把user移出黑名单
     *
     * @param tobeRemoveUser
     */

    private void removeOutBlacklist(final String tobeRemoveUser) {
        // Mirrors moveToBlacklist: on success it removes the name, saves the list and refreshes.
        // It leaves the circle shield flag and chat history unchanged.
        DialogUtil.showProgressDialog(context, R.string.delete_user_from_blackList_ing);
        DialogUtil.setDialogCancelable(true);
        BlackListApi.deleteUserFromBlackList(context, tobeRemoveUser, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

                try {
                    ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        blackList.remove(tobeRemoveUser);
                        EMContactManager.getInstance().saveBlackList(blackList);
                        getQxDetail();
                    } else {
                        DialogUtil.closeProgressDialog();
                        ToastUtil.showToast(context, getString(R.string.delete_user_from_blackList_failure));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.closeProgressDialog();
                    ToastUtil.showToast(context, getString(R.string.client_abnormal));

                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful child result, including the nickname edit, marks this screen's result as
        // 2. A successful delete later overrides it with RESULT_OK.
        if (resultCode == RESULT_OK) {
            setResult(2);
            switch (requestCode) {
                case REQUEST_CODE_DELETE_FRIEND:
                    deleteFriend(userId);
                    break;
                default:
                    break;
            }

        }
    }

}
