/*
 * Shows every member of one group chat in a searchable list and lets the user add members or, as
 * the group owner, remove them. onCreate reads the UGroup from the intent, builds the views,
 * attaches listeners and then binds list to an AllMemberAdapter. Adding goes through
 * GroupPickContactsActivity and deleting through a confirm AlertDialog, and both come back in
 * onActivityResult, which calls NewGroupApi. On a successful reply the GMemberDBHelper table is
 * updated, list is refilled from it, the title and adapter are refreshed, and RESULT_OK is set for
 * the caller.
 */
package com.zj.hlj.ui.group.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.adapter.group.AllMemberAdapter;
import com.zj.hlj.bean.GMember;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.group.GMemberResponseBean;
import com.zj.hlj.db.group.GMemberDBHelper;
import com.zj.hlj.http.group.NewGroupApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.AlertDialog;
import com.zj.hlj.hx.chatuidemo.activity.GroupPickContactsActivity;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 群聊 所有成员
 */
public class GroupAllMemberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller must put a Serializable UGroup; without it the
     * activity shows a toast and closes at once.
     */
    public static final String GROUP_INFO = "groupInfo";

    /**
     * Request codes that tell onActivityResult which child screen has returned.
     */
    private static final int REQUEST_CODE_ADD_MEMBER = 1;
    private static final int REQUEST_CODE_DELETE_MEMBER = 2;

    private LinearLayout backLl;//返回
    private TextView titleTv;//标题
    private TextView addTv;//添加人

    private ListView listView;
    private EditText queryEt;//查询
    private ImageButton clearIb;// 删除input里的内容

    /**
     * Wraps list and exists only after setUpView has run; its filter is driven by the search box.
     */
    private AllMemberAdapter adapter;
    /**
     * Backing rows for the adapter: the group's member list, or an empty list when that is null.
     * Add and delete clear and refill this same object rather than replacing it, so the adapter
     * keeps showing it.
     */
    private List<GMember> list;
    /**
     * One progress dialog is reused for both add and delete, and each API callback dismisses it on
     * every path.
     */
    private SweetAlertDialog progressDialog;

    private Context mContext;
    private UGroup groupInfo;

    /**
     * Held from the long press until the confirm dialog returns, because onActivityResult reads no
     * member from the returned intent.
     */
    private GMember deleteMember;//要删除的人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate and any setContentView, because Android throws if a
        // window feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        init();
        // init has already called finish when the data is missing; returning here skips building
        // views and listeners that would dereference groupInfo.
        if (groupInfo == null) {
            return;
        }
        initView();
        initEvent();
        setUpView();
    }


    /**
     * 初始数据
     */
    private void init() {
        mContext = this;
        progressDialog = new SweetAlertDialog(mContext);
        groupInfo = (UGroup) getIntent().getSerializableExtra(GROUP_INFO);
        if (groupInfo == null) {
            ToastUtil.showToast(mContext, "数据异常！");
            finish();
        } else {
            // A null member list becomes an empty list, so size() in the title and the adapter
            // never see null.
            list = groupInfo.getMember() != null ? groupInfo.getMember() : new ArrayList<GMember>();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        setContentView(R.layout.activity_all_group_member);
        changeStatusBarColor();

        backLl = (LinearLayout) findViewById(R.id.ll_back);
        titleTv = (TextView) findViewById(R.id.tv_all_member_title);
        addTv = (TextView) findViewById(R.id.tv_all_member_add);

        listView = (ListView) findViewById(R.id.lv_all_group_member);
        // The search bar is added as a list header, so it scrolls with the rows and takes position
        // 0 in the item callbacks.
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_bar, null);
        listView.addHeaderView(view);
        queryEt = (EditText) view.findViewById(R.id.query);
        queryEt.setHint(getString(R.string.group_all_member_search));
        clearIb = (ImageButton) view.findViewById(R.id.search_clear);

    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        backLl.setOnClickListener(this);
        addTv.setOnClickListener(this);
        queryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while there is text. Clearing through that button
                // also lands here with an empty string, which hides it and lifts the filter.
                if (TextUtils.isEmpty(s)) {
                    clearIb.setVisibility(View.GONE);
                } else {
                    clearIb.setVisibility(View.VISIBLE);
                }
                // 调用adapter的过滤方法
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearIb.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // getItemAtPosition goes through the header-aware adapter, so the search bar
                    // row yields null instead of a member; the null check skips it.
                    GMember member = (GMember) parent.getItemAtPosition(position);
                    if (member != null) {
                        PageJumplUtil.getInstance(mContext).toUserDetailActivity(member.getWkId(), groupInfo.getGroupId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the group owner gets the delete prompt; for anyone else the long press is
                // still consumed but does nothing.
                if (groupInfo.getOwnerId().equals(BaseApplication.getAuser().getWkId())) {// 只有群主才有权限
                    try {
                        deleteMember = (GMember) parent.getItemAtPosition(position);
                        // The owner cannot remove themselves, so a long press on their own row, or
                        // on the header, opens nothing.
                        if (deleteMember != null && !deleteMember.getWkId().equals(BaseApplication.getAuser().getWkId())) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("titleIsCancel", true);
                            bundle.putString("msg", getString(R.string.group_all_member_is_delete));
                            bundle.putBoolean("cancel", true);
                            // The confirm dialog is opened for a result; a RESULT_OK answer
                            // reaches deleteMember through onActivityResult.
                            IntentUtil.startActivityForResultaNoAnim(mContext, AlertDialog.class, REQUEST_CODE_DELETE_MEMBER, bundle);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true consumes the long press, so onItemClick does not also open the
                // member's page.
                return true;
            }
        });
    }

    /**
     * 设置视图
     */
    private void setUpView() {
        // The title placeholder is filled with the current member count, so 12 rows give a title
        // showing 12.
        titleTv.setText(String.format(getString(R.string.group_all_member_title), list.size()));
        // The first call creates and binds the adapter. Later calls after an add or delete only
        // notify it, since list was refilled in place.
        if (adapter == null) {
            adapter = new AllMemberAdapter(mContext, list, groupInfo.getGroupId());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backLl) {
            finish();
        } else if (v == addTv) {
            Bundle bundle = new Bundle();
            bundle.putString("groupId", groupInfo.getGroupId());
            // The picker gets the group id, and on success it returns the chosen ids under
            // "newmembers".
            IntentUtil.startActivityForResult(mContext, GroupPickContactsActivity.class, REQUEST_CODE_ADD_MEMBER, bundle);
        } else if (v == clearIb) {
            queryEt.getText().clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens are ignored, so no dialog appears and no request is sent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_MEMBER:// 添加人
                    String[] newMembers = data.getStringArrayExtra("newmembers");
                    progressDialog.setMessage(getString(R.string.group_all_member_being_added));
                    progressDialog.show();
                    addMembersToGroup(newMembers);
                    break;
                case REQUEST_CODE_DELETE_MEMBER://删除人
                    // The owner-and-not-self check runs again on the member saved at the long
                    // press before the request is sent.
                    if (deleteMember != null && !deleteMember.getWkId().equals(BaseApplication.getAuser().getWkId())) {
                        progressDialog.setMessage(getString(R.string.group_all_member_deleting));
                        progressDialog.show();
                        deleteMember(deleteMember.getWkId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 添加人
     */
    private void addMembersToGroup(String[] newMembers) {
        // Sends the group id, the picked ids and the current user's wkId; the reply comes back in
        // onGetResult.
        NewGroupApi.UserAddToGroup(mContext, 3, groupInfo.getGroupId(), newMembers, BaseApplication.getAuser().getWkId(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 is handled as a failed request; any other code has its JSON
                // body parsed.
                if (errorCode != -1) {
                    GMemberResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), GMemberResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        List<GMember> responseList = responseBean.getResponse().getItem();
                        try {
                            if (responseList != null && responseList.size() > 0) {
                                for (GMember member : responseList) {
                                    // Each returned member is passed to insertOrUpdateGMember
                                    // before the table is read back.
                                    GMemberDBHelper.getInstance(mContext).insertOrUpdateGMember(member);
                                }
                            }
                            // The shown rows are rebuilt from the database for this group rather
                            // than from the reply, so they match what is stored.
                            List<GMember> sqlList = GMemberDBHelper.getInstance(mContext).getGMemberList(groupInfo.getGroupId());
                            list.clear();
                            if (sqlList != null && sqlList.size() > 0) {
                                list.addAll(sqlList);
                            }
                            setUpView();
                            // Clearing the search text refilters the adapter through the watcher,
                            // so every row shows, including the new ones.
                            queryEt.getText().clear();
                            // Tells the caller that the membership changed.
                            setResult(RESULT_OK);
                        } catch (SQLException e) {
                            // A database error is only printed and the screen is not refreshed;
                            // the dialog is still dismissed below.
                            e.printStackTrace();
                        }
                    } else {
                        // The server's message is shown when the reply parsed; otherwise a generic
                        // failure text is shown.
                        ToastUtil.showToast(mContext, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                    }
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.fail_access));
                }
                // Runs on every path, whether the request succeeded or failed.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 删除人接口
     */
    private void deleteMember(final String objId) {
        // Follows the same flow as adding, except that the stored row for objId is deleted before
        // the group's members are read back.
        NewGroupApi.UserReduceToGroup(mContext, groupInfo.getGroupId(), objId, 6, BaseApplication.getAuser().getWkId(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if(errorCode != -1){
                    ResponseBean responseBean = FastJsonUtil.parseObject(response.toString() , ResponseBean.class);
                    if(responseBean != null && responseBean.isSuccess()){
                        try {
                            // The local row is removed only after the server reports success, so a
                            // failed request leaves the list unchanged.
                            GMemberDBHelper.getInstance(mContext).deleteGMember(groupInfo.getGroupId() , objId);
                            List<GMember> sqlList = GMemberDBHelper.getInstance(mContext).getGMemberList(groupInfo.getGroupId());
                            list.clear();
                            if (sqlList != null && sqlList.size() > 0) {
                                list.addAll(sqlList);
                            }
                            setUpView();
                            queryEt.getText().clear();
                            setResult(RESULT_OK);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }else{
                        ToastUtil.showToast(mContext , responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                    }
                }else{
                    ToastUtil.showToast(mContext , getString(R.string.fail_access));
                }
                progressDialog.dismiss();
            }
        });
    }
}
