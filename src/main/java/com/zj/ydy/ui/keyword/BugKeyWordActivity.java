/*
 * Lets the user check a keyword and buy it, or renew it when launched with an "isRenewFee"
 * keyword. onCreate reads the extras, builds the views, registers listeners and loads the price
 * options. A check request then decides, through handleCheckResultUi, whether options can be
 * picked and the commit button enabled. Committing sends the chosen option's id to
 * JrmfApi.keyWordToPay and starts the wallet payment with PAY_CODE. When onActivityResult gets
 * state "0000", paySuccessHandle reports the order before leaving. The fields keyWord,
 * serialNumber, payId and isCanBuy carry state between these steps.
 */
package com.zj.ydy.ui.keyword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.jrmf.JrmfToPayResponseBean;
import com.zj.hlj.http.jrmf.JrmfApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.JrmfUtil;
import com.zj.hlj.util.TextSpanUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollGridView;
import com.zj.ydy.R;
import com.zj.ydy.ui.keyword.adapter.ChooseKeyWordAmountAdapter;
import com.zj.ydy.ui.keyword.bean.KeyWordAmountBean;
import com.zj.ydy.ui.keyword.bean.KeyWordAmountResponseBean;
import com.zj.ydy.ui.keyword.bean.KeyWordSearchResultBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 购买关键字
 */

public class BugKeyWordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * check_tv starts a keyword check and commit_tv starts payment; searchResultTv and hasBuyTv
     * show the outcome inside searchResultLl.
     */
    private TextView check_tv, commit_tv, searchResultTv, hasBuyTv;
    private EditText queryEt;
    private RelativeLayout searchResultLl;
    private SweetAlertDialog mDialog;
    private InputMethodManager inputMethodManager;
    /**
     * Request code 1000, used to start the wallet payment and matched again in onActivityResult.
     */
    private int PAY_CODE = 1 * 1000;
    /**
     * Last successful check result; kept so that retyping the same keyword restores its result
     * without a new request.
     */
    private KeyWordSearchResultBean mResultBean;

    /**
     * From the "isAdd" extra: after a recorded payment, true returns RESULT_OK to the caller and
     * false opens MineKeyWordActivity.
     */
    private boolean isAdd = false;

    /**
     * Keyword passed in "isRenewFee"; non-empty puts the screen in renewal mode with the input
     * locked.
     */
    private String renewFeeKey = "";
    /**
     * Expiry timestamp in milliseconds, shown through transferLongToDate; it comes from the extra
     * in renewal mode or from the check result for a keyword the user owns.
     */
    private long durTime;

    private NoScrollGridView gridView;
    private ChooseKeyWordAmountAdapter mAdapter;
    /**
     * Keyword last checked or renewed; paySuccessHandle reports this value, not the current text
     * of queryEt.
     */
    private String keyWord = "";
    /**
     * Order number returned by keyWordToPay, held until paySuccessHandle sends it.
     */
    private String serialNumber = "";
    /**
     * Gates option selection: grid clicks are ignored while this is false.
     */
    public boolean isCanBuy = false;
    /**
     * Id of the selected price option, found on commit; -1 means nothing selected.
     */
    private int payId = -1;
    /**
     * Backing list shared with mAdapter; it is refilled in place, so the adapter keeps the same
     * reference.
     */
    private List<KeyWordAmountBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.buy_key_word_layout);
        changeStatusBarColor();
        // getBundle must run before initView, which reads renewFeeKey to choose renewal mode.
        getBundle();
        initView();
        // Listeners are registered after initView, so setRenewFeeUi's setText does not reach the
        // TextWatcher. With no mResultBean, the watcher would hide the result and disable the
        // commit button.
        setListener();
        getAmountList();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        // Each extra is read only when present; missing keys keep the defaults of empty key, zero
        // time and isAdd false.
        if (bundle != null) {
            if (bundle.containsKey("isRenewFee")) {
                renewFeeKey = bundle.getString("isRenewFee");
            }
            if (bundle.containsKey("durTime")) {
                durTime = bundle.getLong("durTime");
            }
            if (bundle.containsKey("isAdd")) {
                isAdd = bundle.getBoolean("isAdd");
            }
        }
    }

    private void initView() {
        mDialog = new SweetAlertDialog(context);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        queryEt = (EditText) findViewById(R.id.query_et);
        check_tv = (TextView) findViewById(R.id.check_tv);
        commit_tv = (TextView) findViewById(R.id.commit_tv);
        searchResultLl = (RelativeLayout) findViewById(R.id.search_result_ll);
        searchResultTv = (TextView) findViewById(R.id.search_result_tv);
        hasBuyTv = (TextView) findViewById(R.id.has_buy_tv);
        gridView = (NoScrollGridView) findViewById(R.id.gridView);
        // The adapter is bound to mList while it is still empty; getAmountList fills it later.
        mAdapter = new ChooseKeyWordAmountAdapter(context, mList);
        gridView.setAdapter(mAdapter);
        if (!TextUtils.isEmpty(renewFeeKey)) {
            keyWord = renewFeeKey;
            setRenewFeeUi();
        }
    }

    private void setListener() {
        findViewById(R.id.check_tv).setOnClickListener(this);
        commit_tv.setOnClickListener(this);
        queryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check button appears for any non-empty text, untrimmed, so spaces alone
                // still show it.
                if (s.toString().length() > 0) {
                    check_tv.setVisibility(View.VISIBLE);
                } else {
                    check_tv.setVisibility(View.GONE);
                }
                //更改搜索框，恢复默认状态
                if (keyWord.equals(s.toString().trim()) && mResultBean != null) {
                    // Reached when the trimmed text equals the last checked keyword and a result
                    // exists: after checking "abc", typing "abc " trims back to "abc" and the
                    // saved result is shown again.
                    handleCheckResultUi(true, mResultBean);
                } else {
                    // Any other edit hides the result and blocks buying until a new check.
                    handleCheckResultUi(false, null);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is allowed only after a check or renewal has enabled buying.
                if (isCanBuy) {
                    reSetListSelect(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Marks the item at position with isSelect 1 and clears all the others; an empty list or an
     * out-of-range position leaves nothing selected.
     */
    private void reSetListSelect(int position) {
        for (int i = 0; i < mList.size(); i++) {
            if (i == position) {
                mList.get(i).setIsSelect(1);
            } else {
                mList.get(i).setIsSelect(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_tv:
                // The first item with isSelect 1 supplies payId; if nothing is selected, the loop
                // leaves payId as it was.
                for (int i = 0; i < mList.size(); i++) {
                    if(mList.get(i).getIsSelect()==1){
                        payId=mList.get(i).getId();
                        break;
                    }
                }
                // At -1 a toast asks the user to pick a validity period first.
                if(payId==-1){
                    ToastUtil.showToast(context,"请先选择有效期限~");
                }else{
                    pay(payId);
                }
                break;
            case R.id.check_tv:
                hideSoftKeyboard();
                // The trimmed text becomes keyWord before the request, so the TextWatcher and
                // paySuccessHandle compare against the same value.
                keyWord = queryEt.getText().toString().trim();
                searchKeyWord(keyWord);
                break;
        }

    }

    //long 时间戳转date
    public String transferLongToDate(Long time) {
        // Formats a millisecond timestamp as year, month and day in the default locale; any value
        // below 1, such as 0 when no durTime extra was given, yields "-".
        String s;
        if (time < 1) {
            s = "-";
            return s;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        Date date = new Date(time);
        s = sdf.format(date);
        return s;
    }

    private void setRenewFeeUi() {
        // Renewal mode locks the input to the passed keyword, hides the check button and shows the
        // current expiry. Selecting item 0 here does nothing while mList is still empty, which is
        // why getAmountList selects item 0 again for renewals.
        queryEt.setText(renewFeeKey);
        queryEt.setEnabled(false);
        check_tv.setVisibility(View.GONE);
        searchResultLl.setVisibility(View.VISIBLE);
        hasBuyTv.setVisibility(View.GONE);
        searchResultTv.setText(String.format("有效截止期：%s", transferLongToDate(durTime)));
        isCanBuy = true;
        reSetListSelect(0);
        mAdapter.notifyDataSetChanged();
        commit_tv.setEnabled(true);
        commit_tv.setText("立即续费");
    }

    /**
     * hasCheck false hides the result area and blocks buying. hasCheck true picks one of three
     * cases: unpurchased (isPay 0), owned by the current user (idCode equals BaseApplication's),
     * or owned by someone else. bean must be non-null when hasCheck is true.
     */
    private void handleCheckResultUi(boolean hasCheck, KeyWordSearchResultBean bean) {
        if (hasCheck) {
            searchResultLl.setVisibility(View.VISIBLE);
            // For an unpurchased keyword, the tip reports the search count and passes that count
            // text, the color and size 15 to TextSpanUtil; the first option is preselected and
            // buying is enabled.
            if (bean.getIsPay() == 0) {
                hasBuyTv.setVisibility(View.GONE);
                String tipStr = String.format("该关键字被搜%s次，竟然还未被购买！", String.valueOf(bean.getSearchCount()));
                TextSpanUtil.getTextSpanUtil()
                        .setTextSizeAndColorSpan(context, searchResultTv, tipStr, String.valueOf(bean.getSearchCount()),
                                Color.parseColor("#f36d6a"), 15);
                isCanBuy = true;
                reSetListSelect(0);
                mAdapter.notifyDataSetChanged();
                commit_tv.setEnabled(true);
            } else if (bean.getIdCode().equals(BaseApplication.getIdCode())) {
                //关键字已属于自己，显示有效截止期
                hasBuyTv.setVisibility(View.GONE);
                searchResultLl.setVisibility(View.VISIBLE);
                hasBuyTv.setVisibility(View.GONE);
                isCanBuy = true;
                reSetListSelect(0);
                // durTime is replaced by this result's expiry, so the shown date belongs to the
                // checked keyword; paying here extends the user's own keyword.
                durTime = bean.getDurTime();
                commit_tv.setEnabled(true);
                searchResultTv.setText(String.format("有效截止期：%s", transferLongToDate(durTime)));
            } else {
                // For a keyword owned by someone else, the company name (or "-" when empty) is
                // shown with hasBuyTv, and buying stays disabled.
                hasBuyTv.setVisibility(View.VISIBLE);
                searchResultTv.setText(TextUtils.isEmpty(bean.getCompanyName()) ? "-" : bean.getCompanyName());
                isCanBuy = false;
                mAdapter.notifyDataSetChanged();
                commit_tv.setEnabled(false);
            }
        } else {
            searchResultLl.setVisibility(View.GONE);
            isCanBuy = false;
            mAdapter.notifyDataSetChanged();
            commit_tv.setEnabled(false);
        }
    }

    /**
     * 查询
     *
     * @param mKey
     */
    private void searchKeyWord(String mKey) {
        // Success needs clientErrorCode other than -1 and errorcode "00"; only then is the
        // "response" object parsed into mResultBean.
        KeyWordApi.checkKeyWord(context, mKey, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int clientErrorCode) {
                if (clientErrorCode != -1) {
                    try {
                        if ("00".equals(response.getString("errorcode"))) {
                            mResultBean = FastJsonUtil.parseObject(response.getJSONObject("response").toString(), KeyWordSearchResultBean.class);
                            if (mResultBean != null) {
                                handleCheckResultUi(true, mResultBean);
                            } else {
                                handleCheckResultUi(false, null);
                                ToastUtil.showToast(context, response.getString("msg"));
                            }
                        } else {
                            handleCheckResultUi(false, null);
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } catch (Exception e) {
                        // Any exception, such as a missing key in the JSON, resets the UI without
                        // a toast.
                        e.printStackTrace();
                        handleCheckResultUi(false, null);
                    }
                } else {
                    handleCheckResultUi(false, null);
                }

            }
        });
    }

    /**
     * 获取金额列表
     */
    private void getAmountList() {
        KeyWordApi.getAmountList(context, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int clientErrorCode) {
                try {
                    // A clientErrorCode of -1 leaves the option area as it was.
                    if (clientErrorCode != -1) {
                        // The whole response is parsed, and isSuccess on the parsed bean decides
                        // success.
                        KeyWordAmountResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), KeyWordAmountResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // Only a non-empty item list replaces mList and shows choose_pay_ll;
                            // an empty or missing list hides it and shows the server message.
                            if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                                mList.clear();
                                mList.addAll(responseBean.getResponse().getItem());
                                mAdapter.notifyDataSetChanged();
                                // In renewal mode the keyword is already fixed, so buying is
                                // enabled at once with item 0 preselected; otherwise buying waits
                                // for a check result.
                                if (!TextUtils.isEmpty(renewFeeKey)) {
                                    isCanBuy = true;
                                    commit_tv.setEnabled(true);
                                    reSetListSelect(0);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    isCanBuy = false;
                                    commit_tv.setEnabled(false);
                                }
                                findViewById(R.id.choose_pay_ll).setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showToast(context,response.getString("msg"));
                                findViewById(R.id.choose_pay_ll).setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.showToast(context,response.getString("msg"));
                            findViewById(R.id.choose_pay_ll).setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    findViewById(R.id.choose_pay_ll).setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 支付
     */
    private void pay(final int id) {
        // A logged-in user is required because the request sends that user's wkId along with the
        // option id.
        if (BaseApplication.getAuser() != null) {
            mDialog.setMessage("正在支付···");
            // The progress dialog can't be dismissed by touching outside.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            JrmfApi.keyWordToPay(context, BaseApplication.getAuser().getWkId(), id,
                    new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int clientErrorCode) {
                            // The dialog closes first, whatever the outcome; a clientErrorCode of
                            // -1 then ends the callback silently.
                            mDialog.dismiss();
                            if (clientErrorCode != -1) {
                                try {
                                    JrmfToPayResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), JrmfToPayResponseBean.class);
                                    if (responseBean != null && responseBean.isSuccess()) {
                                        if (responseBean.getResponse() != null) {
                                            // The order number is saved before the wallet starts,
                                            // so paySuccessHandle can report it after
                                            // onActivityResult.
                                            serialNumber = responseBean.getResponse().getOrderNum();
                                            // The payment outcome arrives in onActivityResult
                                            // under PAY_CODE.
                                            JrmfUtil.walletPay1(context, responseBean.getResponse(), PAY_CODE);
                                        } else {
                                            ToastUtil.showToast(context, response.getString("msg"));
                                        }
                                    } else {
                                        ToastUtil.showToast(context, response.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            ToastUtil.showToast(context, "用户数据有误，请重新登录");
        }
    }

    /**
     * 支付成功后处理逻辑
     */
    private void paySuccessHandle() {
        // Reports the paid order with serialNumber, keyWord and payId from this screen's state;
        // only errorcode "00" ends the screen.
        JrmfApi.upDataKeyWordPayStatus(context,serialNumber,keyWord,payId, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int clientErrorCode) {
                try {
                    if (clientErrorCode != -1) {
                        if ("00".equals(response.getString("errorcode"))) {
                            if (isAdd) {
                                setResult(Activity.RESULT_OK);
                            } else {
                                IntentUtil.startActivity(context, MineKeyWordActivity.class);
                            }
                            finish();
                        } else {
                            //提示错误
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for PAY_CODE with RESULT_OK and a non-empty "order_num" extra are handled.
        if (requestCode == PAY_CODE) {
            if (resultCode == RESULT_OK) {
                if (data.getExtras().containsKey("order_num")
                        && !TextUtils.isEmpty(data.getExtras().getString("order_num"))) {
                    //status为0000表示支付成功
                    String payStatus = data.getStringExtra("order_state_code");
                    // A missing state code shows nothing; "0000" starts paySuccessHandle, and any
                    // other value shows a failure toast.
                    if (payStatus != null) {
                        if (payStatus.equals("0000")) {
                            //支付成功
                            paySuccessHandle();
                            // This toast shows at once, before the asynchronous status report
                            // finishes.
                            ToastUtil.showToast(context, "支付成功");

                        } else {
                            ToastUtil.showToast(context, "支付失败");
                        }
                    }
                }
            }
        }

    }

    //隐藏软键盘
    void hideSoftKeyboard() {
        // Skips when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, and when no view has
        // focus, since the focused view supplies the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
