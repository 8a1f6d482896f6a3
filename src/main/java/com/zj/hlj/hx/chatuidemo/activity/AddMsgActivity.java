/*
 * Screen for asking to join a group: it prefills a greeting built from the logged-in user's
 * profile and sends the edited text as a join request. The group id comes in through the intent.
 * On success it returns RESULT_OK and closes. On failure it dismisses the progress dialog,
 * re-enables the send button and shows a toast with the reason.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.util.NetUtils;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.http.CMDMessage.CMDMessageApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import org.json.JSONObject;

public class AddMsgActivity extends com.zj.hlj.ui.BaseActivity {
    private TextView addGroup;
    private EditText add_msg;
    private String groupId;
    private Boolean isMembersOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(1);
        setContentView(R.layout.add_msg_activity);
        isMembersOnly = getIntent().getBooleanExtra("isMembersOnly", false);
        groupId = getIntent().getStringExtra("groupId");

        addGroup = (TextView) findViewById(R.id.sava);
        add_msg = (EditText) findViewById(R.id.add_msg);
        // The greeting is filled in only when a user is logged in. Company comes from the first
        // provider and position from the first relationship; each falls back to "". For example,
        // company "A", an empty position and name "B" give "您好！我是A的B。".
        if (BaseApplication.getAuser() != null) {
            String name = BaseApplication.getAuser().getName();
            String company = "";
            String postion = "";
            if (BaseApplication.getAuser().getProviderList() != null && BaseApplication.getAuser().getProviderList().size() > 0) {
                company = BaseApplication.getAuser().getProviderList().get(0).getCompany();
            }
            if (BaseApplication.getAuser().getRelationship4ComUsers() != null && BaseApplication.getAuser().getRelationship4ComUsers().size() > 0) {
                // An empty or null position becomes "", so "null" never appears in the greeting.
                postion = (TextUtils.isEmpty(BaseApplication.getAuser().getRelationship4ComUsers().get(0).getPosition())) ? "" : BaseApplication.getAuser().getRelationship4ComUsers().get(0).getPosition();
            }
            add_msg.setText(String.format("您好！我是%s的%s%s。", company, postion, name));
        }
    }


    /**
     * 申请加入群聊
     *
     * @param view
     */
    public void addToGroup(View view) {
        final String st1 = getResources().getString(R.string.Is_sending_a_request);
        final String st2 = add_msg.getText().toString();
        getResources().getString(R.string.send_the_request_is);
        getResources().getString(R.string.Join_the_group_chat);
        final String st5 = getResources().getString(R.string.Failed_to_join_the_group_chat);
        // 发送入群申请
        final SweetAlertDialog pd = new SweetAlertDialog(this);
        pd.setMessage(st1);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        addGroup.setEnabled(false);
        // Sends the edited text as the request body together with the current user's wkId. Unlike
        // onCreate, this line does not check getAuser() for null.
        CMDMessageApi.sendGroupNoticeMessage(this, "ApplyJoinGroupChat", groupId, st2, BaseApplication.getAuser().getWkId(), new IApiCallBack() {

            @Override
            public void onGetResult(String url, JSONObject res, int method) {
                ResponseBean responseBean = null;
                try {
                    // res.toString() is inside the try, so a null res or a parse error both leave
                    // responseBean null, which counts as failure below.
                    responseBean = FastJsonUtil.parseObject(res.toString(), ResponseBean.class);
                } catch (Exception e) {

                }
                if (responseBean != null && responseBean.isSuccess()) {
                    pd.dismiss();
                    ToastUtil.showToast(AddMsgActivity.this, getString(R.string.send_the_request_is));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    pd.dismiss();
                    addGroup.setEnabled(true);
                    // Reason chosen after st5: with no network, "无法连接网络"; with network but no
                    // parsed response, "服务器请求失败"; otherwise the server's own message.
                    ToastUtil.showToast(AddMsgActivity.this, st5 + (NetUtils.hasNetwork(AddMsgActivity.this) ? responseBean == null ? "服务器请求失败" : responseBean.getMsg() : "无法连接网络"));

                }


            }
        });



    }





    @Override
    public void back(View view) {
        finish();
    }
}
