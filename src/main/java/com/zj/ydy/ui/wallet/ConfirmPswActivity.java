/*
 * Asks for the payment password a second time, checks it against the first entry passed in the
 * intent, and sends it to the pay server with the phone and SMS code. The activity is its own
 * IApiCallBack: save sends passWordBinding, and onGetResult handles the reply. On success it marks
 * the password as set in MainActivity. It then uses fromWhere, read with the same keys and codes
 * BindingPhoneActivity passes on, to choose the next screen or to return RESULT_OK.
 */
package com.zj.ydy.ui.wallet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.http.pay.AppToPayApi;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.wallet.usedInChat.TransferAccountsActivity;

import org.json.JSONObject;

public class ConfirmPswActivity extends BaseActivity implements OnClickListener,IApiCallBack{
    private Context context;
    private LinearLayout back;
    private Button save;
    /**
     * Values copied from the intent extras; firstPsw is the first entry the user typed, and code
     * and phone are sent along with the password.
     */
    private String code,phone,confirmPsw,firstPsw,toChatUsername,toName;
    private int fromWhere = 0;
    private TextView hint_txt;

    private final int GOTO_GET_MONEY = 100;
    private final int GOTO_TRANSFER = 101;

    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_psw_layout);
        changeStatusBarColor();
        context = this;
        getBundle();
        initView();
        setListener();
    }

    private void getBundle(){
        bundle = getIntent().getExtras();
        if(bundle!=null){
            if(bundle.containsKey("code")){
                code = getIntent().getStringExtra("code");
            }
            if(bundle.containsKey("phone")){
                phone = getIntent().getStringExtra("phone");
            }
            if(bundle.containsKey("firstPsw")){
                firstPsw = getIntent().getStringExtra("firstPsw");
            }
            if(bundle.containsKey("userId")){
                toChatUsername = getIntent().getStringExtra("userId");
            }
            if(bundle.containsKey("toName")){
                toName = getIntent().getStringExtra("toName");
            }
            if(bundle.containsKey("fromWhere")){
                fromWhere = getIntent().getIntExtra("fromWhere",0);
            }
        }
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        save = (Button) findViewById(R.id.commit_validation);
        hint_txt = (TextView) findViewById(R.id.hint_txt);

        // is_password_binding becomes 1 once a password has been set, as onGetResult does below,
        // so in that case the hint asks for a new password.
        if(MainActivity.is_password_binding == 1)hint_txt.setText("再次输入新密码");
        else hint_txt.setText("再次输入密码");
    }

    private void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.commit_validation:
                // The box is read only on submit and its value is not trimmed, so spaces count
                // toward the match.
                confirmPsw = ((EditText) findViewById(R.id.psw_et)).getText().toString();
                if (TextUtils.isEmpty(confirmPsw)) {
                    ToastUtil.showToast(context, "请再次输入密码");
                    return;
                }
                save();
                break;
        }
    }

    private void save(){
        // The comparison is exact and case-sensitive; if the firstPsw key was absent, firstPsw is
        // null and never equals a non-empty entry, so nothing is sent.
        if(!confirmPsw.equals(firstPsw)){
            ToastUtil.showToast(context, "两次输入的密码不一致，请重新填写");
            return;
        }
        // Passing this routes the server reply to onGetResult below.
        AppToPayApi.passWordBinding(context, phone, confirmPsw, code, this);
    }

    @Override
    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
        if(errorCode == -1){
            ToastUtil.showToast(context, "设置失败");
        }
        else{
            try{
                if("00".equals(response.getString("errorcode"))){
                    MainActivity.is_password_binding = 1;
                    ToastUtil.showToast(context, response.getString("msg"));
                    // Cases 1, 4 and 5 only report success; 2 and 3 open the next screen first.
                    // fromWhere 0, or any other value, matches no case, so after the toast the
                    // screen stays open.
                    switch (fromWhere){
                        case 1:
                            setResult(RESULT_OK);
                            finish();
                            break;
                        case 2:
                            IntentUtil.startActivity(context, GetMoneyActivity.class);
                            setResult(RESULT_OK);
                            finish();
                            break;
                        case 3:
                            // Passes the chat partner's id and name to the transfer screen under
                            // the same keys getBundle reads.
                            Bundle bundle = new Bundle();
                            bundle.putString("userId",toChatUsername);
                            bundle.putString("toName",toName);
                            IntentUtil.startActivity(context, TransferAccountsActivity.class,bundle);
                            setResult(RESULT_OK);
                            finish();

                            break;
                        case 4:
                            setResult(RESULT_OK);
                            finish();
                            break;
                        case 5:
                            setResult(RESULT_OK);
                            finish();
                            break;
                    }
                }else{
                    ToastUtil.showToast(context, response.getString("msg"));
                }
            }catch (Exception e){
                ToastUtil.showToast(context, "设置失败");
            }
        }
    }
}
