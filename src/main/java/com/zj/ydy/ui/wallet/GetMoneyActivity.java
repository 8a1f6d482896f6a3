/*
 * Lets the user withdraw wallet balance to an Alipay account. The balance and phone arrive as
 * intent extras, and the withdrawal limits and remaining daily and monthly counts are fetched at
 * start. Every edit to the amount checks those limits again to decide whether the withdraw button
 * is enabled. Tapping withdraw checks the amount against the balance and checks both Alipay
 * fields, then opens EditPasswordDialog for a result. The returned password drives the withdrawal
 * request; on success the account and name are stored per user for next time and
 * GetMoneySuccessActivity opens.
 */
package com.zj.ydy.ui.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.SharePreferencUtils;
import com.zj.hlj.bean.wallet.ExchangeLimitBean;
import com.zj.hlj.bean.wallet.ExchangeLimitResponseBean;
import com.zj.hlj.http.pay.AppToPayApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.EditInputFilter;
import com.zj.ydy.R;

import org.json.JSONObject;

//提现界面

public class GetMoneyActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private LinearLayout back;
    private EditText money_et; //提现金额
    /**
     * Latest text of money_et, set by the watcher and by the withdraw-all button. setButtonStyle
     * and onClick read it.
     */
    private String money;
    /**
     * Balance string taken from the "money" extra; it stays null if that extra is absent.
     */
    private String balance;  //余额
    private EditText alipay_account_et; //支付宝账号
    private EditText alipay_name_et;  //支付宝名字
    private Button getMoney; //提现
    private TextView getAllMoney;//全部提现
    private InputMethodManager inputMethodManager;
    private ProgressDialog mDialog;
    private String phone;
    //最大额度和最小额度
    private float floor, ceiling;
    private TextView date_count, month_count;
    /**
     * Remaining withdrawals for today and this month. dateCount stays 0 until the limits reply
     * arrives, and at 0 the button stays disabled.
     */
    private int dateCount, monthCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.get_money_from_wallet_layout);
        changeStatusBarColor();
        context = this;
        getBundle();
        initView();
        getExchangeLimit();  //提现限制(最大额度和最小额度)
        setListener();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("money")) {
                balance = bundle.getString("money");
            }
            if (bundle.containsKey("phone")) {
                phone = bundle.getString("phone");
            }
        }
    }

    private void initView() {
        mDialog = new ProgressDialog(context);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        back = (LinearLayout) findViewById(R.id.ll_back);
        getAllMoney = (TextView) findViewById(R.id.get_all);
        money_et = (EditText) findViewById(R.id.money_et);
        date_count = (TextView) findViewById(R.id.date_count);
        month_count = (TextView) findViewById(R.id.month_count);
        alipay_account_et = (EditText) findViewById(R.id.alipay_account_et);
        alipay_name_et = (EditText) findViewById(R.id.alipay_name_et);

        EditInputFilter editInputFilter = new EditInputFilter(999999 );
        InputFilter[] contentFilters = new InputFilter[]{editInputFilter};
        money_et.setFilters(contentFilters);
        getMoney = (Button) findViewById(R.id.getMoney);
        TextView money_show_tv = (TextView) findViewById(R.id.money_show_tv);
        // Shows the balance string exactly as received; a missing extra makes String.format print
        // "null".
        money_show_tv.setText(String.format("当前余额:%s元", balance));
        // Keys are prefixed with the user's WkId, so each logged-in user gets their own saved
        // Alipay details. getMoneyToAlipay writes the same keys after a successful withdrawal.
        String s = BaseApplication.getAuser().getWkId() + "AlipayAccount";
        String s2 = BaseApplication.getAuser().getWkId() + "AlipayName";
        if (!TextUtils.isEmpty(SharePreferencUtils.getString(context, s))) {
            alipay_account_et.setText(SharePreferencUtils.getString(context, s));
        }
        if (!TextUtils.isEmpty(SharePreferencUtils.getString(context, s2))) {
            alipay_name_et.setText(SharePreferencUtils.getString(context, s2));
        }
    }

    private void setListener() {
        back.setOnClickListener(this);
        getAllMoney.setOnClickListener(this);
        getMoney.setOnClickListener(this);
        money_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // money must be assigned first, because setButtonStyle parses money rather than s.
                money = s.toString();
                setButtonStyle(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Enables the button only when dateCount is above 0, the field is not empty and the parsed
     * amount lies within [floor, ceiling], ends included. With floor 10 and ceiling 5000, "10" and
     * "5000" enable it and "9.9" does not. Every other case applies the grey disabled style.
     */
    private void setButtonStyle(CharSequence s) {

        if (dateCount > 0) {
            if (s.length() > 0) {
                float f = Float.valueOf(money);
                if (f >= floor && f <= ceiling) {
                    getMoney.setTextColor(Color.parseColor("#ffffff"));
                    getMoney.setEnabled(true);
                    getMoney.setBackgroundResource(R.drawable.theme_color_btn_selector);
                } else {
                    getMoney.setTextColor(Color.parseColor("#a7b3c3"));
                    getMoney.setEnabled(false);
                    getMoney.setBackgroundResource(R.drawable.login_new_draw);
                }
            } else {
                getMoney.setTextColor(Color.parseColor("#a7b3c3"));
                getMoney.setEnabled(false);
                getMoney.setBackgroundResource(R.drawable.login_new_draw);
            }
        } else {
            getMoney.setTextColor(Color.parseColor("#a7b3c3"));
            getMoney.setEnabled(false);
            getMoney.setBackgroundResource(R.drawable.login_new_draw);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:  //返回
                GetMoneyActivity.this.finish();
                break;
            case R.id.get_all: //全部提现
                // setText fires the amount watcher, which also sets money and restyles the button
                // against the limits.
                money_et.setText(balance);
                money = balance;
                break;
            case R.id.getMoney:  //提取金额
                // Checks run in order and the first one that fails shows its toast: amount over
                // balance, then empty account, then empty name. Only when all pass does the
                // password dialog open under EDIT_PASSWORD_CODE.
                if (Float.valueOf(money) > Float.valueOf(balance)) {
                    ToastUtil.showToast(context, "提现金额不能超过当前余额！");
                } else if (TextUtils.isEmpty(alipay_account_et.getText().toString().trim())) {
                    ToastUtil.showToast(context, "请先输入支付宝账号");
                    alipay_account_et.performClick();

                } else if (TextUtils.isEmpty(alipay_name_et.getText().toString().trim())) {
                    ToastUtil.showToast(context, "请先输入支付宝姓名");
                    alipay_name_et.performClick();
                } else {
                    startActivityForResult(new Intent(context, EditPasswordDialog.class), EDIT_PASSWORD_CODE);
                }
                break;
            default:
                break;
        }
    }

    //请求接口，提现至支付宝
    private void getMoneyToAlipay(String psw) {
        // Sends the trimmed amount, the phone, the password and the trimmed Alipay fields. The
        // reply's msg is shown first in every parsed case. On errorcode "00" the account and name
        // are saved under the per-user keys, then the success screen opens and this one closes.
        AppToPayApi.withdrawDeposit(context, money_et.getText().toString().trim(), phone, psw,
                alipay_account_et.getText().toString().trim(), alipay_name_et.getText().toString().trim(), new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorcode) {
                        // Dismissed on every reply, failures included, because onActivityResult
                        // showed it before this request started.
                        mDialog.dismiss();
                        if (errorcode != -1) {
                            try {
                                ToastUtil.showToast(context, response.getString("msg"));
                                if ("00".equals(response.getString("errorcode"))) {
                                    String s = BaseApplication.getAuser().getWkId() + "AlipayAccount";
                                    String s2 = BaseApplication.getAuser().getWkId() + "AlipayName";
                                    SharePreferencUtils.setString(mContext, s, alipay_account_et.getText().toString().trim());
                                    SharePreferencUtils.setString(mContext, s2, alipay_name_et.getText().toString().trim());
                                    startActivity(new Intent(context, GetMoneySuccessActivity.class));
                                    GetMoneyActivity.this.finish();
                                }
                            } catch (Exception E) {
                                E.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(context, getString(R.string.fail_access));
                        }


                    }
                });
    }


    /**
     * Request code that onActivityResult matches to pick out the password dialog's result.
     */
    private final int EDIT_PASSWORD_CODE = 100;


    //获取提现额度
    private void getExchangeLimit() {
        // Fills floor, ceiling and the remaining counts from the first item of the parsed reply
        // and shows them. A failed request or a parse error only logs or shows a toast; if the
        // values were never set, dateCount stays 0 and withdrawal stays disabled.
        AppToPayApi.getExchangeLimit(context, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorcode) {

                if (errorcode != -1) {
                    try {
                        ExchangeLimitResponseBean mResponseBean = FastJsonUtil.parseObject(response.toString(),
                                ExchangeLimitResponseBean.class);
                        if (mResponseBean != null && mResponseBean.isSuccess()) {
                            ExchangeLimitBean mNewPropertyBeans = (ExchangeLimitBean) mResponseBean.getResponse().getItem().get(0);
                            floor = mNewPropertyBeans.getFloor();
                            ceiling = mNewPropertyBeans.getCeiling();
                            dateCount = mNewPropertyBeans.getDay_exchange_count_left();
                            monthCount = mNewPropertyBeans.getMonth_exchange_count_left();
                            TextView bottom_txt = (TextView) findViewById(R.id.bottom_txt);
                            // String.valueOf on a float keeps one decimal, so floor 10 and ceiling
                            // 5000 show as "提现额度为10.0~5000.0元".
                            bottom_txt.setText("提现额度为"+String.valueOf(floor) + "~" +String.valueOf(ceiling) + "元");
                            date_count.setText(String.valueOf(dateCount));
                            month_count.setText(String.valueOf(monthCount));
                        }
                    } catch (Exception e) {
                        Log.i("wallet", "解析错误");
                    }

                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                    Log.i("wallet", "获取最低额度失败");
                }
            }
        });
    }

    /**
     * CLOSE THE KEYBOARD
     */
    void hideSoftKeyboard() {
        // Does nothing when the window's soft input mode is already the hidden state. It also
        // needs a focused view to supply the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Continues only on RESULT_OK from the password dialog. An empty psw extra stops here
        // without sending any request.
        if (requestCode == EDIT_PASSWORD_CODE && resultCode == RESULT_OK) {
            String psw = data.getStringExtra("psw");
            // The keyboard is hidden before the progress dialog appears, and the dialog cannot be
            // closed by outside taps while the withdrawal runs.
            hideSoftKeyboard();
            if (!TextUtils.isEmpty(psw)) {
                mDialog.setMessage("正在提现...");
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
                getMoneyToAlipay(psw);
            }

        }
    }
}
