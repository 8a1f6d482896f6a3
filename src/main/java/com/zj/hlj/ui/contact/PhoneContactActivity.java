/*
 * Lists the device's contacts matched against server accounts, and lets the user add matched
 * people as friends or invite the others by SMS. Numbers are read first from the SIM and then from
 * the phone's contacts table into phoneNumberList and contactMap. They are sent to
 * ContactApi.getPhonebook, and the reply is merged into phoneContacts, which is then sorted by
 * pinyin with non-letter names moved last. The add and invite actions come from the adapter's
 * callbacks; each changes a contact's display status, and list refreshes are posted through
 * MyHandler. Adds that need validation finish in onActivityResult.
 */
package com.zj.hlj.ui.contact;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.easemob.util.HanziToPinyin;
import com.zj.hlj.adapter.contact.PhoneContactAdapter;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.contact.MessageTextBean;
import com.zj.hlj.bean.contact.MessageTextResponse;
import com.zj.hlj.bean.contact.PhoneContact;
import com.zj.hlj.bean.contact.PhoneContactResponse;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.hlj.http.CMDMessage.CMDMessageApi;
import com.zj.hlj.http.addfriend.AddFriendsApi;
import com.zj.hlj.http.contact.ContactApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.utils.CommonUtils;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.homeland.neighbordetail.SendValidationActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.util.ToPinYin;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONObject;

/**
 *
 * 手机通讯录
 */
public class PhoneContactActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 得到联系人列表数据
     */
    private static final int MSG_WHAT_LOAD_DATA = 101;
    /**
     * 刷新列表
     */
    private static final int MSG_WHAT_REFRESH_LIST = 102;
    /**
     * 刷新列表-数据有更改
     */
    private static final int MSG_WHAT_DATA_CHANGES_REFRESH_LIST = 103;

    /**
     * Column indexes into each cursor row. They follow the order of PHONES_PROJECTION, so changing
     * one means changing the other.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;// 联系人显示名称
    private static final int PHONES_NUMBER_INDEX = 1;// 电话号码
    // Cursor对象的查询方法的参数及列索引
    /**
     * 联系人的名称及电话号码
     */
    private static final String[] PHONES_PROJECTION = new String[]{Phone.DISPLAY_NAME, Phone.NUMBER};

    /**
     * 发送验证请求页面的请求码
     */
    private static final int REQUEST_CODE_SEND_VALIDATION_ACTIVITY = 201;

    /**
     * The activity itself, kept so that the anonymous callbacks and the handler can show dialogs
     * and start activities.
     */
    private Context mContext;
    /**
     * 返回按钮
     */
    private LinearLayout backLl;
    /**
     * 查找
     */
    private EditText queryEt;
    /**
     * 清空查找Button
     */
    private ImageButton clearSearchIb;

    //手机通讯录表格控件
    private ListView contactsLv;
    /**
     * 手机通讯录联系人手机号码列表
     */
    private List<String> phoneNumberList = new ArrayList<>();
    /**
     * 手机号码与联系人名称对应表
     */
    private Map<String, String> contactMap = new HashMap<>();

    /**
     * The list the adapter is built on. processListData rebuilds it and sortPhoneContacts reorders
     * it in place. Status changes are made on these objects and then shown by a refresh message.
     */
    private List<PhoneContact> phoneContacts = new ArrayList<>();
    //联系人适配器
    private PhoneContactAdapter mAdapter = null;
    //提示对话框
    private AlertDialog dialog;

    //api调用
    private AsyncHttpControl httpControl = null;

    //短信默认内容
    private String messageText = "示例平台-地产行业产业互联网领航者，加入【示例平台】，和我一起开启无限商机。" +
            "下载地址：http://www.app.example/";
    /**
     * wkId of the last contact sent to SendValidationActivity. Only one is tracked, so a second
     * validation request made before the first result arrives replaces it.
     */
    private String latestVerifyId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;

        initView();
        initEvent();
        setUpView();

        // This short thread only waits 50 ms and posts MSG_WHAT_LOAD_DATA. The contact query and
        // the server request then run in mHandler's handleMessage, on the looper the handler was
        // created with.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 2.得到联系人列表数据
                mHandler.sendEmptyMessage(MSG_WHAT_LOAD_DATA);
            }
        }).start();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        setContentView(R.layout.activity_phone_contact);
        changeStatusBarColor();
        backLl = (LinearLayout) findViewById(R.id.ll_back);
        queryEt = (EditText) findViewById(R.id.query);
        clearSearchIb = (ImageButton) findViewById(R.id.search_clear);
        contactsLv = (ListView) findViewById(R.id.lv_contacts);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        backLl.setOnClickListener(this);
        // The watcher calls mAdapter, which setUpView creates after initEvent. This works because
        // the text can only change after onCreate has returned.
        queryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is left to the adapter's Filter. Clearing the field passes an empty
                // constraint.
                mAdapter.getFilter().filter(s);
                if (s.length() > 0) {
                    clearSearchIb.setVisibility(View.VISIBLE);
                } else {
                    clearSearchIb.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearSearchIb.setOnClickListener(this);

        // Only rows with a wkId open the user detail page. These are the contacts the server
        // matched to an account. Invite rows built from local numbers have no wkId, so a tap on
        // them does nothing.
        contactsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    PhoneContact phoneContact = (PhoneContact) parent.getItemAtPosition(position);
                    if (null != phoneContact && !TextUtils.isEmpty(phoneContact.getWkId())) {
                        PageJumplUtil.getInstance(mContext).toUserDetailActivity(phoneContact.getWkId());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onClick(View v) {
        if (v == backLl) {
            this.finish();
        } else if (v == clearSearchIb) {
            // Clearing the text fires onTextChanged with an empty sequence, which resets the
            // filter and hides the clear button.
            queryEt.getText().clear();
        }
    }

    private void setUpView() {

        queryEt.setHint(getString(R.string.contact_number_contact_name));
        // The adapter's add and invite callbacks are extended: the adapter's own handling runs
        // first, then the network action defined in this activity.
        mAdapter = new PhoneContactAdapter(this.mContext, phoneContacts) {
            @Override
            public void addBuddy(PhoneContact contact) {
                super.addBuddy(contact);
                sendFriendRequest(contact);
            }

            @Override
            public void inviteFriend(PhoneContact contact) {
                super.inviteFriend(contact);
                inviteFriendBySMS(contact);
            }
        };
        contactsLv.setAdapter(mAdapter);

    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private void getPhoneContacts() {

        // Both collections are rebuilt on each call. phoneNumberList keeps numbers in the order
        // they were first seen, and contactMap maps each number to its name.
        phoneNumberList.clear();
        contactMap.clear();

        ContentResolver resolver = mContext.getContentResolver();

        // 获取Sim卡联系人
        Uri uri = Uri.parse("content://icc/adn");
        // SIM contacts are read first, so when a number is on both the SIM and in the phone book,
        // the SIM name is the one kept. A null cursor skips this source.
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
        if (null != phoneCursor) {
            while (phoneCursor.moveToNext()) {

                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber)) continue;
                //过滤重复联系人
                if (phoneNumberList.contains(phoneNumber)) {
                    // Duplicates are found by exact string match, so "138 0000 0000" and
                    // "13800000000" count as two numbers. Each check scans the whole list.
                    continue;
                }
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                phoneNumberList.add(phoneNumber);
                contactMap.put(phoneNumber, contactName);
            }
            phoneCursor.close();
        }

        // 获取手机联系人
        Cursor phoneCursor2 = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        if (null != phoneCursor2) {
            while (phoneCursor2.moveToNext()) {

                //得到手机号码
                String phoneNumber = phoneCursor2.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber)) continue;
                //过滤重复联系人
                if (phoneNumberList.contains(phoneNumber)) {
                    continue;
                }
                //得到联系人名称
                String contactName = phoneCursor2.getString(PHONES_DISPLAY_NAME_INDEX);

                phoneNumberList.add(phoneNumber);
                contactMap.put(phoneNumber, contactName);
            }
            phoneCursor2.close();
        }

    }

    /**
     * 更新窗口数据
     * 未获取联系人权限
     */
    private void updateWindow(String content) {
        // One dialog is created once and reused. Dismissing it before show() means a second call
        // replaces the shown text instead of stacking another dialog.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext).create();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
        Window window = dialog.getWindow();
        // The custom layout is set after show(), replacing the default dialog content, and the
        // views are then looked up in the window.
        window.setContentView(R.layout.public_prompt_dialog);
        TextView contentTv = (TextView) window.findViewById(R.id.tv_content);
        TextView submitTv = (TextView) window.findViewById(R.id.tv_submit);

        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentTv.setText(content);

        //提交
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    // Confirming the prompt also finishes this activity, so the prompt ends the
                    // page.
                    PhoneContactActivity.this.finish();
                }
            }
        });

    }

    /**
     * 获取通讯录列表Wk地址对应的手机号码返回成功-列表数据重新排列 展示
     * 从服务器获取手机号码对应wkId返回成功
     */
    private void getPhoneBookFromServer() {

        // If the list is empty after reading both sources, this is treated as missing
        // read-contacts permission, and the else branch shows the prompt.
        if (null != phoneNumberList && phoneNumberList.size() > 0) {
            // The user's own mobile number is removed by value, so it is neither sent to the
            // server nor listed.
            phoneNumberList.remove(BaseApplication.getAuser().getMobile());

            // Any earlier phone-book request is cancelled first, so only one callback at a time
            // can rebuild phoneContacts.
            CommonUtils.cancelAsyncHttp(httpControl);
            httpControl = ContactApi.getPhonebook(mContext, phoneNumberList, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    try {
                        if (errorCode != -1) {
                            // 获取返回对象
                            PhoneContactResponse responseBean = FastJsonUtil.parseObject(response.toString(), PhoneContactResponse.class);

                            // 获取成功
                            if (null != responseBean && responseBean.isSuccess()) {
                                List<PhoneContact> responseList = new ArrayList<PhoneContact>();
                                if (responseBean.getResponse() != null && responseBean.getResponse().getItem() != null) {
                                    responseList.addAll(responseBean.getResponse().getItem());
                                }

                                //处理列表数据
                                processListData(responseList);
                                // Sorting runs on a new thread, and the refresh is posted back
                                // through mHandler so the adapter is updated in handleMessage.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //排列联系人
                                        sortPhoneContacts();
                                        // 刷新列表
                                        mHandler.sendEmptyMessage(MSG_WHAT_DATA_CHANGES_REFRESH_LIST);

                                    }
                                }).start();

                            } else {
                                //获取失败
                                ToastUtil.showToast(mContext, (null != responseBean) ? responseBean.getMsg() : getString(R.string.fail_access));
                            }
                        } else {
                            //获取失败
                            ToastUtil.showToast(mContext, getString(R.string.fail_access));
                        }
                    } catch (Exception e) {
                        // Parsing errors, server refusals and network failures each end with a
                        // toast. In every path, the progress dialog opened by MSG_WHAT_LOAD_DATA
                        // is closed after the try block.
                        ToastUtil.showToast(mContext, getString(R.string.abnormal_data_parsing));
                        e.printStackTrace();
                    }
                    //关闭progressbar
                    DialogUtil.closeProgressDialog();

                }

            });
        } else {
            //关闭progressbar
            DialogUtil.closeProgressDialog();
            //弹框提示用户需要去设置打开通讯录读取权限
            updateWindow(getString(R.string.check_read_contacts_permission));
        }
    }

    /**
     * 处理列表数据
     */
    private void processListData(List<PhoneContact> responseList) {
        // processMobileList starts as a copy of all local numbers and loses each number the server
        // returned. What remains are the numbers with no account.
        List<String> processMobileList = new ArrayList<>();
        processMobileList.addAll(phoneNumberList);
        phoneContacts.clear();
        //先显示有数据的
        for (PhoneContact obj : responseList) {
            String objNumber = obj.getMobile();
            // The local name is looked up in contactMap by the mobile the server sent back. If
            // that string differs from the local one, the lookup yields null and setHeader then
            // assigns "#".
            obj.setLocalName(contactMap.get(objNumber));
            setHeader(obj);

            // Display status values used here and below: 1 shows the add button, 2 means already
            // added, 3 means waiting for the other side, 4 shows the invite button and 5 means
            // invited.
            if (obj.getIsFriend() == 1) {
                //已经是好友的显示为 【已添加】状态
                obj.setDisplayStatus(2);
            } else {
                //显示为 【添加】按钮
                obj.setDisplayStatus(1);
            }
            processMobileList.remove(objNumber);
        }
        // Matched entries are added before unmatched ones; sortPhoneContacts later reorders the
        // whole list by name.
        phoneContacts.addAll(responseList);

        // 处理无数据的
        for (String number : processMobileList) {
            // For example, local numbers A, B and C, with the server returning only B as a friend,
            // give B with status 2, then new entries for A and C with status 4.
            PhoneContact phoneContact = new PhoneContact();
            phoneContact.setMobile(number);
            phoneContact.setLocalName(contactMap.get(number));

            setHeader(phoneContact);
            //显示邀请按钮
            phoneContact.setDisplayStatus(4);
            phoneContacts.add(phoneContact);
        }
    }


    private void sortPhoneContacts() {

        // Contacts are ordered by the pinyin string of their local name using the case-sensitive
        // String.compareTo. If conversion throws, any side not yet converted keeps "#".
        Collections.sort(phoneContacts, new Comparator<PhoneContact>() {

            @Override
            public int compare(PhoneContact lhs, PhoneContact rhs) {
                String empty = "#";

                String pyOne = empty, pyTwo = empty;
                try {
                    pyOne = ToPinYin.getPinYin(lhs.getLocalName());
                    pyTwo = ToPinYin.getPinYin(rhs.getLocalName());
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }

                return pyOne.compareTo(pyTwo);
            }

        });
        // The second pass moves every contact whose pinyin starts with something other than an
        // ASCII letter to the end. Those contacts keep their sorted order among themselves.
        List<PhoneContact> newList = new ArrayList<>();
        //整理排序列表，非英文字母开头的排在后面
        for (int i = 0; i < phoneContacts.size(); ) {
            PhoneContact phoneContact = phoneContacts.get(i);
            char header = 0;
            try {
                header = ToPinYin.getPinYin(phoneContact.getLocalName()).charAt(0);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }

            // 65–90 are 'A'–'Z' and 97–122 are 'a'–'z'. A header of 0, left when conversion
            // throws, also counts as a non-letter. For example, sorted names starting with '1',
            // 'B' and 'c' end up as 'B', 'c', '1'.
            if (header < 65 || (header > 90 && header < 97) || header > 122) {
                //非大写或小写英文字母
                newList.add(phoneContact);
                // i is not advanced after a removal, because the next element has shifted into
                // position i.
                phoneContacts.remove(i);
            } else {
                i++;
            }
        }
        phoneContacts.addAll(newList);
    }

    /**
     * 设置分类
     * A-Z 左边的字母索引
     *
     * @param phoneContact
     */
    private void setHeader(PhoneContact phoneContact) {
        String headerName = phoneContact.getLocalName();
        //这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (!TextUtils.isEmpty(headerName) && !Character.isDigit(headerName.charAt(0))) {

            String heander = getHeadChar(headerName);
            phoneContact.setHeader(heander);
            //如果不是字母开头全部归于#分类
            char header = heander.toLowerCase().charAt(0);
            if (header < 97 || header > 122) {
                phoneContact.setHeader("#");
            }
        } else {
            phoneContact.setHeader("#");
        }
    }


    private String getHeadChar(String str) {
        // Only the first character is converted. The first token's target supplies the letter,
        // which is uppercased, so a target starting with 'z' gives "Z".
        List<HanziToPinyin.Token> l = HanziToPinyin.getInstance().get(str.substring(0, 1));
        String rs = l.get(0).target;
        return rs.substring(0, 1).toUpperCase();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the pending phone-book request from calling back after the
        // activity is destroyed.
        CommonUtils.cancelAsyncHttp(httpControl);
    }

    /**
     * 发送请求-添加好友
     *
     * @param phoneContact model
     */
    private void sendFriendRequest(final PhoneContact phoneContact) {
        // Contacts without a wkId have no account to add, so they are ignored.
        if (phoneContact != null && !TextUtils.isEmpty(phoneContact.getWkId())) {
            final String userId = phoneContact.getWkId();
            // When isVerify is 0, AddFriends is called at once. Any other value goes through
            // SendValidationActivity, and the result is handled in onActivityResult.
            if (phoneContact.getIsVerify() == 0) {
                DialogUtil.showProgressDialog(mContext, getString(R.string.contacts_adding));
                // The user cannot dismiss the progress dialog while the add request runs; it is
                // closed at the end of the callback.
                DialogUtil.setDialogCancelable(false);
                //执行添加好友接口
                AddFriendsApi.AddFriends(mContext, BaseApplication.getAuser().getWkId(), userId,
                        new IApiCallBack() {
                            @Override
                            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                try {
                                    // On success, two command messages with the same action are
                                    // sent. One goes to the other user and one to the current
                                    // user, with the ids swapped; both results are ignored.
                                    if (errorCode != -1) {

                                        // 获取返回对象
                                        ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);

                                        // 获取成功
                                        if (null != responseBean && responseBean.isSuccess()) {
                                            //发消息给对方
                                            CMDMessageApi.sendContactMessages(mContext, "laissezPasserToAddFriends",
                                                    userId, BaseApplication.getAuser().getWkId(), "", new IApiCallBack() {
                                                        @Override
                                                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

                                                        }
                                                    });
                                            //发消息给自己
                                            CMDMessageApi.sendContactMessages(mContext, "laissezPasserToAddFriends",
                                                    BaseApplication.getAuser().getWkId(), userId, "", new IApiCallBack() {
                                                        @Override
                                                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

                                                        }
                                                    });
                                            //改变当前选择对象的表现形式 已添加
                                            phoneContact.setDisplayStatus(2);
                                            // Only the status of an existing object changed, so
                                            // the no-argument refresh is posted instead of
                                            // MSG_WHAT_DATA_CHANGES_REFRESH_LIST.
                                            mHandler.sendEmptyMessage(MSG_WHAT_REFRESH_LIST);
                                        } else {
                                            //获取失败
                                            ToastUtil.showToast(mContext, (null != responseBean) ? responseBean.getMsg() : getString(R.string.fail_access));
                                        }
                                    } else {
                                        //获取失败
                                        ToastUtil.showToast(mContext, getString(R.string.fail_access));
                                    }
                                } catch (Exception e) {
                                    ToastUtil.showToast(mContext, getString(R.string.abnormal_data_parsing));
                                }
                                //关闭progressbar
                                DialogUtil.closeProgressDialog();
                            }
                        });
            } else {
                //保存当前数据对象
                latestVerifyId = userId;
                //需要对方验证
                Bundle b = new Bundle();
                // The target wkId goes to SendValidationActivity under the key "ADDID".
                // latestVerifyId is set just before, so the result can be matched to a contact.
                b.putString("ADDID", userId);
                IntentUtil.startActivityForResult(mContext, SendValidationActivity.class, REQUEST_CODE_SEND_VALIDATION_ACTIVITY, b);
            }
        }
    }

    /**
     * 发送短信 邀请朋友
     */
    private void inviteFriendBySMS(final PhoneContact phoneContact) {
        if (phoneContact != null && !TextUtils.isEmpty(phoneContact.getMobile())) {
            //加载数据
            DialogUtil.showProgressDialog(mContext, getString(R.string.contacts_inviting));
            // Unlike the add dialog, the invite progress dialog can be cancelled.
            DialogUtil.setDialogCancelable(true);

            // This fetches the SMS text. If the response succeeds and has at least one item, the
            // first item's text replaces messageText; otherwise the current messageText, the
            // default or one fetched earlier, is kept.
            ContactApi.MessageText(mContext, 1, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    try {
                        if (errorCode != -1) {
                            // 获取返回对象
                            MessageTextResponse responseBean = FastJsonUtil.parseObject(response.toString(), MessageTextResponse.class);

                            // 获取成功
                            if (null != responseBean && responseBean.isSuccess()) {

                                List<MessageTextBean> messageTextBeans = responseBean.getResponse().getItem();
                                if (null != messageTextBeans && messageTextBeans.size() > 0) {
                                    messageText = messageTextBeans.get(0).getSms();
                                }
                            } else {
                                //获取失败
                                ToastUtil.showToast(mContext, (null != responseBean) ? responseBean.getMsg() : getString(R.string.fail_access));
                            }
                        } else {
                            //获取失败
                            ToastUtil.showToast(mContext, getString(R.string.fail_access));
                        }

                        // 开启系统短信发送界面
                        Uri smsToUri = Uri.parse("smsto:" + phoneContact.getMobile());
                        // The composer opens whether or not the text request succeeded, as long as
                        // nothing threw. The contact is marked as invited when the intent starts,
                        // not when a message is actually sent.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        //短信内容
                        intent.putExtra("sms_body", messageText);
                        mContext.startActivity(intent);

                        //改变当前选择对象的表现形式 已邀请
                        phoneContact.setDisplayStatus(5);
                        mHandler.sendEmptyMessage(MSG_WHAT_REFRESH_LIST);

                    } catch (Exception e) {
                        ToastUtil.showToast(mContext, getString(R.string.abnormal_data_parsing));
                    }
                    //关闭progressbar
                    DialogUtil.closeProgressDialog();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //向好友推加好友请求成功
        if (REQUEST_CODE_SEND_VALIDATION_ACTIVITY == requestCode && RESULT_OK == resultCode) {

            for (PhoneContact phoneContact : phoneContacts) {
                // Every contact with the stored wkId is set to status 3, and a refresh is posted
                // for each match.
                if (!TextUtils.isEmpty(latestVerifyId) && !TextUtils.isEmpty(phoneContact.getWkId()) && latestVerifyId.equals(phoneContact.getWkId())) {
                    //改变当前选择对象的表现形式 待通过
                    phoneContact.setDisplayStatus(3);
                    mHandler.sendEmptyMessage(MSG_WHAT_REFRESH_LIST);
                }
            }
        }
    }

    /**
     * Messages reach the activity through a static handler holding a weak reference, so queued
     * messages do not keep a finished activity reachable. Messages arriving after it has been
     * collected are dropped.
     */
    private final MyHandler mHandler = new MyHandler(this);

    private static class MyHandler extends Handler {
        WeakReference<PhoneContactActivity> mActivity;

        //定义一个弱引用
        MyHandler(PhoneContactActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            final PhoneContactActivity theActivity = mActivity.get();
            if (null != theActivity) {
                switch (msg.what) {

                    // Loading runs in order: show progress, read local contacts, then query the
                    // server. A failure while reading is reported, but getPhoneBookFromServer
                    // still runs with whatever numbers were read, or shows the permission prompt
                    // if there are none.
                    case MSG_WHAT_LOAD_DATA:
                        DialogUtil.showProgressDialog(theActivity, theActivity.getString(R.string.contacts_loading));
                        DialogUtil.setDialogCancelable(true);

                        try {
                            // 1.得到手机通讯录联系人信息
                            theActivity.getPhoneContacts();
                        } catch (Exception e) {
                            e.printStackTrace();
                            //关闭progressbar
                            DialogUtil.closeProgressDialog();
                            ToastUtil.showToast(theActivity, theActivity.getString(R.string.failed_to_get_mobile_phone_address_book));
                        }
                        // 2.得到通讯录列表Wk地址对应的手机号码-列表数据重新排列 展示
                        theActivity.getPhoneBookFromServer();
                        break;
                    // Used after the status of existing items changes.
                    case MSG_WHAT_REFRESH_LIST:
                        if (null != theActivity.mAdapter) {
                            theActivity.mAdapter.refreshData();
                        }
                        break;
                    // Used after the list has been rebuilt and sorted; the adapter is handed
                    // phoneContacts again.
                    case MSG_WHAT_DATA_CHANGES_REFRESH_LIST:// 刷新列表-数据有更改
                        if (null != theActivity.mAdapter) {
                            theActivity.mAdapter.refreshData(theActivity.phoneContacts);
                        }
                        break;
                }

            }
        }
    }
}
