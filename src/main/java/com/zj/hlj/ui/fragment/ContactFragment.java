package com.zj.hlj.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.adapter.HXFriendAdapter;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.response.HXFriendResponseBean;
import com.zj.hlj.db.NoticeCommitteeDBHelper;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.http.CMDMessage.CMDMessageApi;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.http.friend.BlackListApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.hx.chatuidemo.DemoHXSDKHelper;
import com.zj.hlj.hx.chatuidemo.activity.ChatAllHistoryFragment;
import com.zj.hlj.hx.chatuidemo.widget.Sidebar;
import com.zj.hlj.ui.contact.AddFriendActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.ui.login.PhoneCodeLoginActivity;
import com.zj.hlj.util.FriendUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToPinYin;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.ApplyFirstActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONObject;

// 主消息联系人界面
public class ContactFragment extends Fragment implements View.OnClickListener, IApiCallBack {

    private ImageLoader imageLoader;

    protected PullToRefreshListView mPullRefreshListView;
    private ListView listView;
    private List<HXFriend> contactList = new ArrayList<HXFriend>();

    private List<String> blackList = new ArrayList<String>();
    public HXFriendAdapter adapter;

    private LinearLayout group_ll, stranger_ll;
    private RelativeLayout notice_ll;
    private TextView unread_msg_number;
    private TextView register_tv, login_tv;
    private View neighbor;
    private LinearLayout unReadLl;
    private TextView unReadCount;
    private ImageView faceIv;
    private View view;
    private boolean hidden;
    TextView addFriendTv;
    public static ContactFragment intance = null;
    private InputMethodManager inputMethodManager;
    EditText query;
    private ImageButton clearSearch;

    HXFriend tobeDeleteUser;
    private int REQUEST_CODE = -1;

    private static final int HANDLE_100 = 100;

    private BroadcastReceiver cmdReceiver;

    public ContactFragment() {
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls. It must be detached from any old
        // parent before being returned again, or adding it to the new container throws.
        if (view == null) {
            view = inflater.inflate(R.layout.contact_fragment_layout, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the activity is restored after an "isConflict" state, setup is skipped entirely.
        // intance stays unset and none of the views are wired.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
        intance = this;
        if (adapter != null)
            return;
        initView();
        initListener();
    }

    private void initView() {
        mPullRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        final View headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.contact_fragment_head_layout, null);

        listView = mPullRefreshListView.getRefreshableView();
        listView.addHeaderView(headView);

        notice_ll = (RelativeLayout) headView.findViewById(R.id.notice_ll);
        group_ll = (LinearLayout) headView.findViewById(R.id.group_ll);
        stranger_ll = (LinearLayout) headView.findViewById(R.id.stranger_ll);
        unread_msg_number = (TextView) headView.findViewById(R.id.unread_msg_number);
        query = (EditText) view.findViewById(R.id.query);
        register_tv = (TextView) view.findViewById(R.id.register_tv);
        login_tv = (TextView) view.findViewById(R.id.login_tv);
        // 搜索框清除按钮
        clearSearch = (ImageButton) view.findViewById(R.id.search_clear);

        addFriendTv = (TextView) view.findViewById(R.id.tv_add_friend);

        adapter = new HXFriendAdapter(getActivity(), contactList);
        listView.setAdapter(adapter);

        Sidebar sidebar = (Sidebar) view.findViewById(R.id.sidebar);
        sidebar.setListView(listView);


        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // The login check runs off the main thread and the contact list is rebuilt on the UI
        // thread through refresh. It is only loaded when both the app login and the chat login
        // are in place. HANDLE_100 is sent either way so the handler runs after the attempt.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (BaseApplication.getHasLogin() && BaseApplication.isHxIsLogin()) {
                    refresh();
                }
                handler.sendEmptyMessage(HANDLE_100);
            }
        }).start();

        // The receiver is registered only when logged in. It is unregistered in onDestroy.
        if (BaseApplication.getHasLogin() && BaseApplication.isHxIsLogin()) {
            getBroacast();
        }
    }

    private void initData() {
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case HANDLE_100: {
                    initData();
                    break;
                }
            }
        }

        ;
    };

    /**
     * ListItem 点监听
     */
    private void initListener() {

        register_tv.setOnClickListener(this);
        login_tv.setOnClickListener(this);
        clearSearch.setOnClickListener(this);
        addFriendTv.setOnClickListener(this);
        // 搜索框文本变化监听
        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke re-filters the adapter. The clear button is shown only while the
                // box has text.
                adapter.getFilter().filter(s);
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touching the list hides the keyboard when it is not already in the hidden state
                // and something holds focus. Returning false lets the list still scroll and handle
                // clicks.
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        && getActivity().getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The header view occupies the first adapter positions, so the header count is
                // subtracted to map a row back to an index in contactList. Header taps give a
                // negative index and are ignored.
                position = position - listView.getHeaderViewsCount();

                // 头部视图的点击不对应联系人
                if (position >= 0 && position < contactList.size()) {
                    // 通讯录
                    HXFriend user = contactList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", user.parseToFriendBean());
                    IntentUtil.startActivity(getActivity(), NeighborDetailActivity.class,
                            bundle);
                }
            }
        });

        // 注册上下文菜单
        registerForContextMenu(listView);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

    }

    /**
     * 请求服务器朋友数据
     */
    private void getHttpFriendData() {
        // REQUEST_CODE selects the branch in onGetResult. 0 matches no case there, and this
        // request uses its own callback anyway.
        REQUEST_CODE = 0;
        ServiceApi.friendList(getActivity(), BaseApplication.getAuser().getWkId(),
                new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        // The refresh spinner is stopped first, so it ends on every outcome,
                        // including errors.
                        mPullRefreshListView.onRefreshComplete();
                        if (errorCode != -1) {
                            HXFriendResponseBean friendResponseBean = FastJsonUtil.parseObject(
                                    response.toString(), HXFriendResponseBean.class);
                            if (friendResponseBean != null && friendResponseBean.isSuccess()) {
                                if (friendResponseBean.getResponse() == null
                                        || friendResponseBean.getResponse().getItem().size() < 0) {
                                    return;
                                }
                                // The search box is cleared before the data is replaced, so the
                                // adapter filter does not apply stale text to the new list.
                                query.setText("");// 清空搜索

                                List<HXFriend> friendList = new ArrayList<HXFriend>();
                                friendList.addAll(friendResponseBean.getResponse().getItem());

                                if (friendList.size() > 0) {
                                    // 设置用户首字母
                                    for (HXFriend item : friendList) {
                                        // Each friend's username is set to its wkId before the
                                        // header letter is computed from that wkId.
                                        item.setUsername(item.getWkId());
                                        FriendUtil.setUserHearder(item.getWkId(), item); // 设置用户首字母
                                    }
                                }

                                // 清除本地数据库联系人
                                BaseApplication.getInstance().deleteContactList(contactList);

                                // 保存网络通讯录数据到本地数据库
                                BaseApplication.getInstance().saveContactList(friendList);

                                // 刷新页面数据源
                                refresh();
                            } else {
                                ToastUtil.showToast(getActivity(),
                                        friendResponseBean != null ? friendResponseBean.getMsg()
                                                : getString(R.string.fail_access));
                            }
                        } else {
                            ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clear:// 搜索框清除
                query.getText().clear();
                hideSoftKeyboard();
                break;

            case R.id.tv_add_friend:// 添加朋友
                IntentUtil.startActivity(getActivity(), AddFriendActivity.class);
                break;

            case R.id.register_tv:// 注册
                IntentUtil.startActivity(getActivity(), ApplyFirstActivity.class);
                break;

            case R.id.login_tv:// 登录
                IntentUtil.startActivity(getActivity(), PhoneCodeLoginActivity.class);
                break;


            default:
                break;
        }

    }

    /**
     * 获取联系人列表，并过滤掉黑名单和排序
     */
    private void getContactList() {
        // The black list is refreshed only while the chat SDK reports a login. Otherwise the
        // previous contents are reused for filtering.
        if (DemoHXSDKHelper.getInstance().isLogined()) {
            // 获取黑名单列表
            blackList.clear();
            blackList.addAll(EMContactManager.getInstance().getBlackListUsernames());
        }
        try {
            // 获取本地好友列表
            Map<String, HXFriend> users = BaseApplication.getInstance()
                    .getContactList();
            // On a null map contactList is left unchanged. Any exception is printed and the list
            // may be partly built.
            if (users != null) {
                contactList.clear();
                Iterator<Map.Entry<String, HXFriend>> iterator = users.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, HXFriend> entry = iterator.next();
                    // Keys "item_new_friends", "item_groups" and "item_neighbor" share the contact
                    // map with real friends but are not friends, so they are skipped, along with
                    // any username on the black list; the list holds only displayable contacts.
                    if (!entry.getKey().equals("item_new_friends")
                            && !entry.getKey().equals("item_groups")
                            && !entry.getKey().equals("item_neighbor")
                            && !blackList.contains(entry.getKey()))
                        contactList.add(entry.getValue());
                }
                // Contacts are ordered by the pinyin of their display name. If conversion fails,
                // both keys stay "#", so that pair is treated as equal and keeps its relative
                // order.
                Collections.sort(contactList, new Comparator<HXFriend>() {
                    @Override
                    public int compare(HXFriend lhs, HXFriend rhs) {
                        String str1 = "#";
                        String str2 = "#";
                        try {
                            str1 = ToPinYin.getPinYin(lhs.getShowName());
                            str2 = ToPinYin.getPinYin(rhs.getShowName());
                        } catch (BadHanyuPinyinOutputFormatCombination e) {
                            e.printStackTrace();
                        }
                        return str1.compareTo(str2);
                    }
                });

                // 保存不属于A-Z的联系人到尾部
                List<HXFriend> noContactList = new ArrayList<HXFriend>();
                for (int i = 0; i < contactList.size(); i++) {
                    HXFriend user = contactList.get(i);
                    String str1 = " ";
                    char str2 = '\0';
                    try {
                        str1 = ToPinYin.getPinYin(user.getShowName());
                        str2 = str1.charAt(0);
                    } catch (BadHanyuPinyinOutputFormatCombination e) {
                        e.printStackTrace();
                    }
                    // A contact whose pinyin does not start with an ASCII letter is moved to
                    // noContactList. str2 stays '\0' when conversion throws, so such names also
                    // end up in the tail group.
                    if (!((str2 >= 'A' && str2 <= 'Z') || (str2 >= 'a' && str2 <= 'z'))) {
                        noContactList.add(user);
                        // Removing shifts later entries down by one, so i-- re-checks the same
                        // index. Without it the entry after each removed one would be skipped and
                        // left in the lettered section.
                        contactList.remove(user);
                        i--;
                    }
                }
                Collections.sort(noContactList, new Comparator<HXFriend>() {
                    @Override
                    public int compare(HXFriend lhs, HXFriend rhs) {
                        String str1 = "#";
                        String str2 = "#";
                        try {
                            str1 = ToPinYin.getPinYin(lhs.getShowName());
                            str2 = ToPinYin.getPinYin(rhs.getShowName());
                        } catch (BadHanyuPinyinOutputFormatCombination e) {
                            e.printStackTrace();
                        }
                        return str1.compareTo(str2);
                    }
                });
                // The tail group is appended after the A-Z block, so a list sorted as "Li, Wang,
                // 123" shows the letter names first even though digits sort before letters.
                contactList.addAll(noContactList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 接收广播
     */
    private void getBroacast() {
        IntentFilter cmdFilter = new IntentFilter("com.zj.ydy.cmd.toast.broadcast");
        cmdReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initUnreadCount();
            }
        };
        getActivity().registerReceiver(cmdReceiver, cmdFilter, Constant.CMD_TOAST_PERMISSION, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cmdReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(cmdReceiver);
            cmdReceiver = null;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    private void initUnreadCount() {
        int unreadSubCount = 0;
        // The count stays 0 if the database query throws, which hides the badge.
        try {
            unreadSubCount = NoticeCommitteeDBHelper.getInstance(getActivity()).getUnreadCount1();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The badge is shown only for a positive count and is removed from layout otherwise.
        if (unreadSubCount > 0) {
            unread_msg_number.setText(String.valueOf(unreadSubCount));
            unread_msg_number.setVisibility(View.VISIBLE);
        } else {
            unread_msg_number.setVisibility(View.GONE);
        }

    }

    /**
     * 刷新界面
     */
    public void refresh() {
        // refresh may be called from network callbacks. Rebuilding the list and notifying the
        // adapter both run on the UI thread, and the whole step is skipped when the fragment is
        // detached.
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // adapter is null until initView has run.
                        if (adapter != null) {
                            getContactList();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把user移入到黑名单
     */
    private void moveToBlacklist(final String username) {
        DialogUtil.showProgressDialog(getActivity(), R.string.Is_moved_into_blacklist);
        DialogUtil.setDialogCancelable(true);

        // Blocking locally happens only after the server accepts. The user is added to blackList,
        // the conversation is deleted, and both this list and the chat history list are redrawn.
        // Circle posts from the user are then marked as shielded.
        BlackListApi.addUserToBlackList(getActivity(), username, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(),
                            ResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        blackList.add(username);

                        EMChatManager.getInstance().deleteConversation(username, false, false);

                        refresh();

                        // 刷新ui
                        if (ChatAllHistoryFragment.instant != null) {
                            ChatAllHistoryFragment.instant.refreshByHandle();
                        }

                        CircleDBHelper.getInstance(getActivity()).updateIsShield(username, true);


                    } else {// 提示失败
                        ToastUtil.showToast(getActivity(),
                                getString(R.string.Move_into_blacklist_failure));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getActivity(), "出错了");
                }
                // The progress dialog is closed on every path, including when parsing throws.
                DialogUtil.closeProgressDialog();
            }
        });
    }

    void hideSoftKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shared callback for requests that pass this fragment. REQUEST_CODE 1 means a friend deletion
     * and needs tobeDeleteUser to be set beforehand.
     */
    @Override
    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
        // errorCode -1 means the request failed. It gets the generic failure toast whatever
        // REQUEST_CODE is.
        if (errorCode != -1) {
            switch (REQUEST_CODE) {
                // 删除好友
                case 1:
                    ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(),
                            ResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        // Order on success: the contact is dropped locally, the conversation is
                        // deleted, both lists are redrawn, the other side is notified by a
                        // "DeleteContact" command message, and that user's circle entries are
                        // removed.
                        BaseApplication.getInstance().deleteContact(tobeDeleteUser);
                        EMChatManager.getInstance().deleteConversation(tobeDeleteUser.getWkId(), false, true);
                        // 刷新ui
                        refresh();

                        // 刷新ui
                        if (ChatAllHistoryFragment.instant != null)
                            ChatAllHistoryFragment.instant.refreshByHandle();

                        ToastUtil.showToast(getActivity(), "删除好友成功");

                        CMDMessageApi.sendContactMessages(getActivity(), "DeleteContact",
                                tobeDeleteUser.getWkId(), BaseApplication.getAuser().getWkId(), "",
                                new IApiCallBack() {
                                    @Override
                                    public void onGetResult(String requestUrl, JSONObject response,
                                                            int errorCode) {
                                    }
                                });

                        // A failure while removing circle entries is only logged, so the deletion
                        // still counts as done.
                        try {
                            CircleDBHelper.getInstance(getActivity()).deleteCirlceByWkId(tobeDeleteUser.getWkId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastUtil.showToast(getActivity(),
                                responseBean != null ? responseBean.getMsg()
                                        : getString(R.string.fail_access));
                    }
                    break;

                default:
                    break;
            }
        } else {
            ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
        }

    }

}
