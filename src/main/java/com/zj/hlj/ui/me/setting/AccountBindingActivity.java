/*
 * Lets the user view and change the name bound to their account. On opening it shows a waiting
 * dialog and sends a "get" request whose reply fills the edit field. The confirm handler sends the
 * field text with the "binding" action through the same request method. Both replies are handled
 * by one callback that branches on the action.
 */
package com.zj.hlj.ui.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.binding.AccountBindingBean;
import com.zj.hlj.bean.binding.AccountBindingResponse;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的-账号绑定
 */
public class AccountBindingActivity extends BaseActivity implements View.OnClickListener {
    private EditText editText;

    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_binding_layout);
        changeStatusBarColor();

        editText = (EditText) findViewById(R.id.editText);

        dialog = new SweetAlertDialog(this);
        dialog.setMessage("请稍候...");
        // Touching outside closes the waiting dialog, so the user can dismiss it before the first
        // reply arrives.
        dialog.setCanceledOnTouchOutside(true);

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        // keyName is empty for "get"; only the action tells the request what to do.
        handleByAction("get", "");

    }

    /**
     * 返回
     *
     * @param view
     */
    @Override
    public void back(View view) {
        finish();
    }

    /**
     * 确定
     *
     * @param view
     */
    public void confirm(View view) {
        // The text is trimmed of surrounding spaces, and an empty field is sent as an empty string
        // without any local check.
        handleByAction("binding", editText.getText().toString().trim());
    }

    /**
     * 数据
     *
     * @param action  操作
     * @param keyName 名字
     */
    private void handleByAction(final String action, String keyName) {
        GetUserInfosApi.accountBindingByAction(context, action, keyName, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        // action is final so this callback can branch on it.
                        if ("get".equals(action)) {
                            AccountBindingResponse responseBean = FastJsonUtil.parseObject(response.toString(), AccountBindingResponse.class);
                            if (responseBean != null && responseBean.isSuccess()) {
                                List<AccountBindingBean> item = responseBean.getResponse().getItem();
                                // Only the first item is shown. An empty list makes get(0) throw,
                                // the catch swallows it, and the field keeps its text.
                                editText.setText(item.get(0).getKeyName());
                            }
                        } else {
                            // Any non-failed reply to the binding action shows the server's "msg"
                            // and closes the screen, whatever the message says. A reply without
                            // "msg" throws JSONException into the catch, and the screen stays
                            // open.
                            ToastUtil.showToast(context, response.getString("msg"));
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, "网络请求失败！");
                }

                // Runs on every path, including network failure and caught exceptions.
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
