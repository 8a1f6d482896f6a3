/*
 * Takes a six-character payment password, asks for it twice, and sends it through one of three
 * HttpManager calls chosen by fromKey. Key 4 sets it with identity data, keys 3 and 6 reset it
 * with a validation token, and any other value sets it plainly. initData reads fromKey and the
 * matching name, ID number or token into fields, which submitPwd and the request methods use
 * later. On success each path stores isHasPwd = 1 in SPManager, closes related activities through
 * CusActivityManager, refreshes any open SecureSettingActivity (identity and plain paths only),
 * and finishes.
 */
package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.manager.CusActivityManager;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.NoDoubleClickUtils;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.BaseModel;

/**
 * 设置支付密码
 */

public class SetPayPwdActivity extends BaseActivity {

    private ClearEditText pwdInput;
    private ClearEditText confirmPwdInput;
    private Button confirmButton;
    /**
     * The name and ID card number are sent with the identity request and are filled only when
     * fromKey is 4.
     */
    String userName;
    String idCardNum;
    /**
     * Token passed to resetPayPwd, filled only when fromKey is 3 or 6.
     */
    private String valiToken;
    /**
     * Stays -1 until initData reads a value. Any key other than 3, 4 or 6, including -1, takes the
     * plain setPayPwd path.
     */
    int fromKey = -1;

    /**
     * All three starters put fromKey in the extras; the other two also carry either the validation
     * token or the name and ID number.
     */
    public static void startWithFrom(Activity context, int fromKey) {
        Intent intent = new Intent(context, SetPayPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fromKey", fromKey);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startWithValiToken(Activity context, int fromKey, String valiToken) {
        Intent intent = new Intent(context, SetPayPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fromKey", fromKey);
        bundle.putString("valiToken", valiToken);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startWithNameAndId(Activity context, String userName, String idCardNum, int fromKey) {
        Intent intent = new Intent(context, SetPayPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", userName);
        bundle.putString("idCardNum", idCardNum);
        bundle.putInt("fromKey", fromKey);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_set_pay_pwd;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        pwdInput = (ClearEditText) findViewById(R.id.cet_pwd);
        confirmPwdInput = (ClearEditText) findViewById(R.id.cet_confirm_pwd);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        // The keyboard is raised on the first field as soon as the views are bound.
        KeyboardUtil.popInputMethod(pwdInput);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Values are read only when savedInstanceState is non-null, using the same keys the start
        // methods put in the extras. Otherwise fromKey stays -1 and no title is set here.
        if (savedInstanceState != null) {
            fromKey = savedInstanceState.getInt("fromKey");
            if (fromKey == 4) {
                userName = savedInstanceState.getString("name");
                idCardNum = savedInstanceState.getString("idCardNum");
                titleBar.setTitle("设置支付密码");
            } else if (fromKey == 3 || fromKey == 6) {
                titleBar.setTitle("修改支付密码");
                valiToken = savedInstanceState.getString("valiToken");
            } else if (fromKey == 5 || fromKey == 2 || fromKey == 8 || fromKey == 1) {
                titleBar.setTitle("设置支付密码");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_confirm && !NoDoubleClickUtils.isDoubleClick()) {
            submitPwd();
        }
    }

    private void submitPwd() {
        String newPwd = pwdInput.getText().toString().trim();

        // The trimmed length must be exactly 6. For example, 123456 passes, while 12345 or 1234567
        // is rejected before the confirm field is checked.
        if (StringUtil.isEmpty(newPwd) || newPwd.length() != 6) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_set_pwd_error));
        } else {
            String confirmPwd = confirmPwdInput.getText().toString().trim();
            if (!newPwd.equals(confirmPwd)) {
                ToastUtil.showToast(context, getString(R.string.jrmf_w_pwd_not_same));
            } else {
                // Routing follows initData: key 4 needs the name and ID, keys 3 and 6 need
                // valiToken, and every other key sends only the password.
                if (fromKey == 4) {
                    setPwdWithIdentity(newPwd);
                } else if (fromKey == 3 || fromKey == 6) {
                    resetPwdWithValiToken(newPwd);
                } else {
                    setNewPwd(newPwd);
                }
            }
        }
    }

    /**
     * 重置支付密码接口
     */
    private void resetPwdWithValiToken(final String pwd) {
        // The loading dialog is closed in both callbacks before any toast or navigation.
        DialogDisplay.getInstance().dialogLoading(context, "", this);
        HttpManager.resetPayPwd(context, userId, thirdToken, valiToken, pwd, new OkHttpModelCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                } else {
                    if (model.isSuccess()) {
                        // The isHasPwd flag is stored in shared preferences before the screens are
                        // closed.
                        SPManager.getInstance().putInt(context, "isHasPwd", 1);
                        ToastUtil.showToast(context, getString(R.string.jrmf_w_set_pwd_suc));
                        // fromKey 6 closes GetPwdActivity and 3 closes PwdCheckActivity before
                        // this page finishes; other keys close nothing extra.
                        if(fromKey == 6){
                            CusActivityManager.getInstance().finishActivity(GetPwdActivity.class);
                        }else if(fromKey == 3){
                            CusActivityManager.getInstance().finishActivity(PwdCheckActivity.class);
                        }
                        finish();
                    } else {
                        // The server message is shown and the page stays open so the user can try
                        // again.
                        ToastUtil.showToast(context, model.respmsg);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
            }
        });
    }

    /**
     * 设置支付密码接口
     */
    private void setPwdWithIdentity(final String pwd) {
        DialogDisplay.getInstance().dialogLoading(context, "", this);
        HttpManager.setPayPwdWithIdentity(context, userId, thirdToken, userName, idCardNum, pwd, new OkHttpModelCallBack<BaseModel>() {

            @Override
            public void onSuccess(BaseModel model) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                } else {
                    if (model.isSuccess()) {
                        ToastUtil.showToast(context, getString(R.string.jrmf_w_set_pwd_suc));
                        SPManager.getInstance().putInt(context, "isHasPwd", 1);

                        //关闭实名认证页
                        CusActivityManager.getInstance().finishActivity(IdentityAuthenActivity.class);

                        //更新账户信息页
                        AccountInfoActivity accountInfoActivity = CusActivityManager.getInstance().findActivity(AccountInfoActivity.class);
                        // Updated with the name and ID just submitted, only if that page is still
                        // open.
                        if (accountInfoActivity != null) {
                            accountInfoActivity.showAccountInfo(userName, idCardNum);
                        }
                        //更新安全设置
                        SecureSettingActivity secureSettingActivity = CusActivityManager.getInstance().findActivity(SecureSettingActivity.class);
                        if (secureSettingActivity != null) {
                            secureSettingActivity.refreshPwdState();
                        }

                        finish();
                    } else {
                        ToastUtil.showToast(context, model.respmsg);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
            }
        });
    }

    /**
     * 设置新密码接口
     */
    private void setNewPwd(final String pwd) {
        DialogDisplay.getInstance().dialogLoading(context, "", this);
        HttpManager.setPayPwd(context, userId, thirdToken, pwd, new OkHttpModelCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                } else {
                    if (model.isSuccess()) {
                        ToastUtil.showToast(context, getString(R.string.jrmf_w_set_pwd_suc));
                        SPManager.getInstance().putInt(context, "isHasPwd", 1);

                        // fromKey 5 also closes AddCardSecondActivity and AddCardFirstActivity
                        // before the security page is refreshed.
                        if (fromKey == 5) {
                            CusActivityManager.getInstance().finishActivity(AddCardSecondActivity.class);
                            CusActivityManager.getInstance().finishActivity(AddCardFirstActivity.class);
                        }

                        SecureSettingActivity secureSettingActivity = CusActivityManager.getInstance().findActivity(SecureSettingActivity.class);
                        if (secureSettingActivity != null) {
                            secureSettingActivity.refreshPwdState();
                        }
                        finish();

                    } else {
                        ToastUtil.showToast(context, model.respmsg);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
            }
        });
    }
}
