/*
 * Looks up another user by the text typed in the search field and shows any matches in a list. The
 * keyboard's search action or Enter sends the trimmed query as one phonebook request, and its
 * result refills the shared phoneContacts list that backs the adapter. Any edit to the query
 * empties that list, so results from an older query never stay next to changed text. Tapping a
 * result whose WkId is not empty passes that id to PageJumplUtil.toUserDetailActivity, and the
 * other row opens PhoneContactActivity. onCreate runs initView, initEvent and setUpView in that
 * order, because listeners and the adapter need the views found first.
 */
package com.zj.hlj.ui.contact;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.adapter.contact.ContactSearchResultsAdapter;
import com.zj.hlj.bean.contact.PhoneContact;
import com.zj.hlj.bean.contact.PhoneContactResponse;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.hlj.http.contact.ContactApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.utils.CommonUtils;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 添加好友
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private LinearLayout backLl;
    private EditText queryEt;
    private ImageButton clearSearchIb;

    private TextView myPhoneNumberTv;
    private LinearLayout addPhoneContactLl;
    private ListView contactsLv;

    /**
     * Rows for the results list, changed in place; mAdapter is notified after each clear or
     * refill.
     */
    private List<PhoneContact> phoneContacts = new ArrayList<>();
    private ContactSearchResultsAdapter mAdapter = null;

    /**
     * Handle of the latest lookup, null until the first search; kept so it can be cancelled.
     */
    private AsyncHttpControl httpControl = null;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mContext = this;
        initView();
        initEvent();
        setUpView();
    }

    private void initView() {
        setContentView(R.layout.activity_add_friend);
        changeStatusBarColor();
        backLl = findViewById(R.id.ll_back);
        queryEt = findViewById(R.id.query);
        clearSearchIb = findViewById(R.id.search_clear);

        myPhoneNumberTv = findViewById(R.id.tv_my_phone_number);
        addPhoneContactLl = findViewById(R.id.ll_add_phone_contact);
        contactsLv = findViewById(R.id.lv_contacts);
    }

    private void initEvent() {
        backLl.setOnClickListener(this);

        queryEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Covers both the IME search action and a hardware Enter key; event may be null,
                // so it is checked before its key code is read. Returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event!=null && event.getKeyCode()
                        == KeyEvent.KEYCODE_ENTER)){
                    String query = v.getText().toString().trim();
                    searchUserByPhone(query);
                    return true;
                }
                return false;
            }
        });

        queryEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int arg0, int arg1,
                                      int arg2) {
                // Every edit drops old results: typing one more digit after a search empties the
                // list until the user searches again.
                if (phoneContacts != null && phoneContacts.size() > 0) {
                    phoneContacts.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // The clear button is visible only while the field holds text; INVISIBLE keeps its
                // layout space.
                if (s.length() > 0) {
                    clearSearchIb.setVisibility(View.VISIBLE);
                } else {
                    clearSearchIb.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int arg0, int arg1,
                                          int arg2) {

            }

            public void afterTextChanged(Editable arg0) {
            }
        });
        clearSearchIb.setOnClickListener(this);

        addPhoneContactLl.setOnClickListener(this);

        contactsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The cast and the page jump sit in a try so that an exception here is only
                    // printed.
                    PhoneContact phoneContact = (PhoneContact) parent.getItemAtPosition(position);
                    if (phoneContact != null && !TextUtils.isEmpty(phoneContact.getWkId())) {
                        PageJumplUtil.getInstance(mContext).toUserDetailActivity(phoneContact.getWkId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setUpView() {
        queryEt.setHint("手机号/昵称");
        // Fills the format string with the signed-in user's mobile number taken from
        // BaseApplication.
        myPhoneNumberTv.setText(String.format(getString(R.string.contact_my_phone_number), BaseApplication.getAuser().getMobile()));
        mAdapter = new ContactSearchResultsAdapter(mContext, phoneContacts);
        contactsLv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == backLl) {
            finish();
        } else if (v == clearSearchIb) {
            // Clearing the text fires onTextChanged, which empties the results and hides this
            // button.
            queryEt.getText().clear();
        } else if (v == addPhoneContactLl) {
            IntentUtil.startActivity(mContext, PhoneContactActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending lookup once the screen is torn down.
        CommonUtils.cancelAsyncHttp(httpControl);
    }

    private void searchUserByPhone(String mobile) {
        // Blank queries send nothing; otherwise any earlier request is cancelled before the new
        // one starts.
        if (!TextUtils.isEmpty(mobile)) {
            CommonUtils.cancelAsyncHttp(httpControl);
            // getPhonebook takes a list of numbers, so the single query is sent as a one-element
            // list.
            List<String> mobiles = new ArrayList<>();
            mobiles.add(mobile);
            httpControl = ContactApi.getPhonebook(mContext, mobiles, new IApiCallBack() {
                @Override
                public void onGetResult(String path, JSONObject response, int status) {
                    try {
                        // Status -1 shows the generic access-failure toast; any other status has
                        // its body parsed. If the response is successful but has no items, the
                        // list is cleared, the not-exist toast appears and the empty list is
                        // redrawn. If it is not successful, the server's message is shown and the
                        // old rows stay.
                        if (status != -1) {
                            PhoneContactResponse phoneContactResponse = FastJsonUtil.parseObject(response.toString(), PhoneContactResponse.class);
                            if (phoneContactResponse != null && phoneContactResponse.isSuccess()) {
                                phoneContacts.clear();
                                if (phoneContactResponse.getResponse() != null && phoneContactResponse.getResponse().getItem()!=null && phoneContactResponse.getResponse().getItem().size()>0) {
                                    phoneContacts.addAll(phoneContactResponse.getResponse().getItem());
                                } else {
                                    ToastUtil.showToast(mContext, getString(R.string.user_not_exist));
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(mContext, phoneContactResponse != null ? phoneContactResponse.getMsg() : getString(R.string.fail_access));
                            }

                        } else {
                            ToastUtil.showToast(mContext, getString(R.string.fail_access));
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(mContext, getString(R.string.abnormal_data_parsing));
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}
