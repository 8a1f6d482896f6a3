/*
 * Collects a new member's name, duty, phone and sex, checks them, and sends them to the server
 * through AccountManageApi.addMember. onCreate binds the views and routes the back, sex-row and
 * commit clicks to onClick. The sex row opens a single-choice dialog that writes the chosen label
 * into sex_tv and stores its index in sexSwitch. Commit reads the fields, validates them, shows a
 * progress dialog, and closes the screen when the response's errorcode is "00". The soft keyboard
 * is hidden before the chooser opens and before submitting.
 */
package com.zj.ydy.ui.accountmanage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.accountmanage.http.AccountManageApi;

import org.json.JSONObject;

public class AccountAddMemberActivity extends BaseActivity implements View.OnClickListener {

    private SweetAlertDialog mDialog;
    private EditText name_tv, duties_tv, phone_et;
    private TextView sex_tv;
    private InputMethodManager inputMethodManager;
    /**
     * Index into the sex labels array built in onClick; it is passed as the preselected item, so
     * the chooser reopens on the last choice and starts on index 0.
     */
    private int sexSwitch = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_manage_add_member_layout);
        changeStatusBarColor();
        mDialog = new SweetAlertDialog(context);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.name_tv = (EditText) this.findViewById(R.id.name_tv);
        this.phone_et = (EditText) this.findViewById(R.id.phone_et);
        this.duties_tv = (EditText) this.findViewById(R.id.duties_tv);
        this.sex_tv = (TextView) this.findViewById(R.id.sex_tv);
        this.findViewById(R.id.ll_back).setOnClickListener(this);
        this.findViewById(R.id.sex_ll).setOnClickListener(this);
        this.findViewById(R.id.commit_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_tv:
                commint();
                break;
            case R.id.sex_ll:
                hideSoftKeyboard();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Order matters: the dialog's "which" index is stored in sexSwitch, so index 0 is
                // "女" and index 1 is "男".
                final String[] sex = new String[]{"女", "男"};

                builder.setSingleChoiceItems(sex,
                        sexSwitch,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ((TextView) findViewById(R.id.sex_tv)).setText(sex[which]);
                                sexSwitch = which;
                                dialog.dismiss();
                            }
                        });
                builder.show();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * 验证手机号码
     */
    public static boolean isMobileNO(String mobiles) {

        // Accepts exactly 11 digits that start with 1 followed by 3, 4, 5, 7 or 8: "13812345678"
        // matches, while "12812345678" and "1381234567" (10 digits) do not.
        String telRegex = "[1][34578]\\d{9}";

        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

    /**
     * 校验并提交新成员信息
     */
    private void commint() {
        hideSoftKeyboard();
        String name = name_tv.getText().toString().trim();
        String phone = phone_et.getText().toString().trim();
        String duties = duties_tv.getText().toString().trim();
        String sexStr = sex_tv.getText().toString();
        // sex_tv still showing its placeholder "请选择性别" means no choice was made, so it counts as
        // missing.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(duties) || "请选择性别".equals(sexStr)) {
            ToastUtil.showToast(context, "请先完善信息！");
        } else if (!isMobileNO(phone)) {
            ToastUtil.showToast(context, getString(R.string.phone_error));
            phone_et.requestFocus();
        } else {
            // The server's sex code comes from the label text, not from sexSwitch: "男" gives 1,
            // and anything else stays 0.
            int sex = 0;
            if ("男".equals(sex_tv.getText().toString()))
                sex = 1;
            if ("女".equals(sex_tv.getText().toString()))
                sex = 0;
            mDialog.setMessage("正在创建账号");
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            // The idCode from BaseApplication and an empty string go in the second and fourth
            // arguments alongside the form values.
            AccountManageApi.addMember(context, BaseApplication.getIdCode(), name, "", duties, phone, sex, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    // The progress dialog is dismissed first, so it closes whatever the outcome.
                    mDialog.dismiss();
                    // An errorCode of -1 skips all feedback, so no toast is shown in that case.
                    if (errorCode != -1) {
                        try {
                            ToastUtil.showToast(context, response.getString("msg"));
                            // Only errorcode "00" closes the screen; on any other code the message
                            // toast is shown and the form stays for correction.
                            if ("00".equals(response.getString("errorcode"))) {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    void hideSoftKeyboard() {
        // The keyboard is only hidden when the window's soft input mode is not already the hidden
        // state and a view has focus to supply the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 2);
        }
    }
}
