/*
 * Lets the user add a corporate bank account, or view an existing one and then edit it, in one
 * form. The static mode, set by start or startWithModel before launch, decides two things: whether
 * initData opens the form editable or read-only, and whether submit posts an add or an update. The
 * title-bar right action turns a read-only form editable. Bank name and logo come in through
 * showBankInfo and the certificate type through the spinner. submit validates every field in
 * order, builds a BankCard and sends it through HttpManager, closing the screen on success.
 */
package com.velnetor.ewalletlib.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.constants.AccountMode;
import com.velnetor.ewalletlib.http.HttpManager;
import com.velnetor.ewalletlib.http.model.AccountInfoModel;
import com.velnetor.ewalletlib.http.model.BankCard;
import com.velnetor.ewalletlib.http.model.BankInfoModel;
import com.velnetor.ewalletlib.http.model.ResponseModel;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ImageLoadUtil;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.LimitInputTextWatcher;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.tools.view.TitleBar;

/**
 * 企业账户新增编辑及查看
 */
public class AddAccountActivity extends BaseActivity {

    /**
     * Static, so it is shared by all instances and not carried in the Intent. It must be set by
     * start or startWithModel before the activity is created, since initData and submit both read
     * it.
     */
    private static AccountMode mode;
    /**
     * Handed to the LimitInputTextWatcher on the certificate-number field as its character
     * pattern; the other watched fields get none.
     */
    private String invalidCharPattern = "[^\0-9a-zA-Z]";

    private ClearEditText firmAccountEdit;
    private ClearEditText openRegionEdit;
    private ClearEditText openCityEdit;
    private ClearEditText bankCardNumEdit;
    private ClearEditText subBranchEdit;
    private ClearEditText unifiedPaperworkEdit;
    TextView certificateTypeText;

    private Spinner certificateSpinner;
    private TextView supportBankText;
    private ImageView supportIconView;
    private ImageView supportRightView;
    private ImageView certificateRightView;
    private FrameLayout certificateLayout;
    private Button nextButton;
    private TextView rightActionText;
    TextView firmNameText;
    /**
     * Set either from the loaded card in detail mode or from showBankInfo; submit refuses to
     * continue while this or bankLogoUrl is empty.
     */
    private String bankName;
    private String bankLogoUrl;
    /**
     * Server id of the card being viewed; an update is only sent when it is non-empty.
     */
    private String accountId;
    /**
     * Transaction password passed to updateAccount along with the edited card.
     */
    private String tranPassword;

    // 获取企业名称
    private void loadFirmName() {
        // Only fills the firm name label. Failures and null responses show a toast and leave the
        // label unchanged, and the rest of the form does not depend on this call.
        DialogDisplay.getInstance().dialogLoading(AddAccountActivity.this, "加载中...", this);
        HttpManager.getAccountInfo(context, userId, thirdToken, new OkHttpModelCallBack<AccountInfoModel>() {
            @Override
            public void onFail(String e) {
                DialogDisplay.getInstance().dialogCloseLoading(AddAccountActivity.this);
                ToastUtil.showToast(context, getString(R.string.account_net_error));

            }

            @Override
            public void onSuccess(AccountInfoModel account) {
                DialogDisplay.getInstance().dialogCloseLoading(AddAccountActivity.this);
                if (account == null) {
                    ToastUtil.showToast(context, getString(R.string.account_net_error));
                    return;
                }

                if (!StringUtil.isEmpty(account.businessName)) {
                    firmNameText.setText(account.businessName);
                }
            }
        });
    }


    public static void start(Activity activity, AccountMode accountMode) {
        // The Bundle is attached under the "bundle" key but stays empty; only the static mode
        // carries information to the new screen.
        Intent intent = new Intent(activity, AddAccountActivity.class);
        Bundle bundle = new Bundle();
        mode = accountMode;
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);

    }

    public static void startWithModel(Activity activity, AccountMode accountMode, BankCard card, String tranPwd) {
        Intent intent = new Intent(activity, AddAccountActivity.class);
        // Mode is set whatever card is; the card and password go into the Intent extras only when
        // card is non-null.
        mode = accountMode;
        if (card != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("AddAccountModel", card);
            bundle.putSerializable("tranPwd", tranPwd);
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    // 提交新增企业账户
    private void submitAddAccount(BankCard account) {
        // On success the screen closes after a confirmation toast. A server-side rejection shows
        // respmsg and keeps the form open so the user can correct it. A null result is treated as
        // a network error.
        DialogDisplay.getInstance().dialogLoading(context, "", this);
        HttpManager.addAccount(context, userId, thirdToken, account, new OkHttpModelCallBack<ResponseModel>() {
            @Override
            public void onFail(String e) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }

            @Override
            public void onSuccess(ResponseModel result) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (result == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else {
                    if (result.isSuccess()) {
                        ToastUtil.showToast(context, getString(R.string.add_account_ok));
                        finish();
                    } else {
                        ToastUtil.showToast(context, result.respmsg);
                    }

                }
            }
        });
    }

    /**
     * Disabling swaps the bordered background for plain white and removes focus in both touch and
     * non-touch modes, so the fields look and act like labels; enabling restores both.
     */
    private void setInputsEnabled(boolean enabled, ClearEditText... inputs) {
        if (enabled) {
            for (ClearEditText item : inputs) {
                item.setBackgroundResource(R.drawable.jrmf_e_shape_selectbank);
                item.setFocusable(true);
                item.setFocusableInTouchMode(true);
            }
        } else {
            for (ClearEditText item : inputs) {
                item.setBackgroundResource(R.color.jrmf_b_white);
                item.setFocusable(false);
                item.setFocusableInTouchMode(false);
            }
        }
    }

    private void submit() {
        // Checks run in form order and stop at the first empty field with a long toast naming it,
        // so each tap shows at most one message.
        if (StringUtil.isEmpty(firmAccountEdit.getText().toString())) {
            ToastUtil.showLongToast(this, "请输入企业账号");
            return;
        }

        // Both values must be set. showBankInfo stores each one only when the model supplies it
        // non-empty, so a bank chosen without a logo cannot pass this check.
        if (StringUtil.isEmpty(bankName) || StringUtil.isEmpty(bankLogoUrl)) {
            ToastUtil.showLongToast(this, "请选择所属银行");
            return;
        }

        if (StringUtil.isEmpty(openRegionEdit.getText().toString())) {
            ToastUtil.showLongToast(this, "请输入开户地区");
            return;
        }

        if (StringUtil.isEmpty(openCityEdit.getText().toString())) {
            ToastUtil.showLongToast(this, "请输入开户城市");
            return;
        }

        if (StringUtil.isEmpty(bankCardNumEdit.getText().toString())) {
            ToastUtil.showLongToast(this, "请输入联行号");
            return;
        }

        if (StringUtil.isEmpty(subBranchEdit.getText().toString())) {
            ToastUtil.showLongToast(this, "请输入所属支行");
            return;
        }

        if (StringUtil.isEmpty(certificateTypeText.getText().toString())) {
            ToastUtil.showLongToast(this, "请选择证件类型");
            return;
        }

        if (StringUtil.isEmpty(unifiedPaperworkEdit.getText().toString())) {
            ToastUtil.showLongToast(this, "请输入证件号");
            return;
        }

        BankCard AddAccountModel = new BankCard();
        AddAccountModel.logoUrl=bankLogoUrl;
        AddAccountModel.bankName = bankName;
        AddAccountModel.accountId = firmAccountEdit.getText().toString();
        AddAccountModel.province = openRegionEdit.getText().toString();
        AddAccountModel.city = openCityEdit.getText().toString();
        AddAccountModel.subBranch = subBranchEdit.getText().toString();
        AddAccountModel.netLine = bankCardNumEdit.getText().toString();
        // The label carries the colon added by the spinner listener, and every colon is stripped
        // before sending; for example, a selected item "X" is shown as "X:" and sent as "X".
        String certificateType = certificateTypeText.getText().toString();
        if (certificateType.contains(":")) {
            AddAccountModel.certificateType = certificateType.replaceAll(":", "");
        } else {
            AddAccountModel.certificateType = certificateType;
        }
        AddAccountModel.socialCreditCode = unifiedPaperworkEdit.getText().toString();

        // In AccountDetails mode without an accountId, nothing is sent and no message appears; any
        // other mode value also sends nothing.
        if (mode == AccountMode.AddAccount) {
            submitAddAccount(AddAccountModel);
        } else if (mode == AccountMode.AccountDetails) {
            if (StringUtil.isNotEmpty(accountId)) {
                AddAccountModel.id = accountId;
                submitAccountUpdate(AddAccountModel);
            }
        }
    }

    /**
     * Handles results the same way as submitAddAccount, including the add_account_ok toast, but
     * the request also carries tranPassword.
     */
    private void submitAccountUpdate(BankCard mode) {
        DialogDisplay.getInstance().dialogLoading(context, "", this);
        HttpManager.updateAccount(context, userId, thirdToken, mode, tranPassword, new OkHttpModelCallBack<ResponseModel>() {
            @Override
            public void onFail(String e) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }

            @Override
            public void onSuccess(ResponseModel result) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (result == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else {
                    if (result.isSuccess()) {
                        ToastUtil.showToast(context, getString(R.string.add_account_ok));
                        finish();
                    } else {
                        ToastUtil.showToast(context, result.respmsg);
                    }

                }
            }
        });
    }

    // 显示银行名称及图标
    public void showBankInfo(Object modeObj) {
        // Objects of any other type are ignored. The icon is made visible and the text vertically
        // centred as soon as a bank model arrives, even before its logo is known.
        if (modeObj instanceof BankInfoModel) {
            BankInfoModel mode = (BankInfoModel) modeObj;
            supportBankText.setGravity(Gravity.CENTER_VERTICAL);
            supportIconView.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(mode.bankName)) {
                supportBankText.setText(mode.bankName);
                bankName = mode.bankName;
            }
            if (StringUtil.isNotEmpty(mode.bankLogo)) {
                bankLogoUrl = mode.bankLogo;
                ImageLoadUtil.getInstance().loadImage(supportIconView, mode.bankLogo);

            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.jrmf_e_activity_add_card_first;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadFirmName();
        // In add mode the keyboard opens on the account field at once. In detail mode every input,
        // the spinner and the bank picker are locked and the submit button is hidden until the
        // right-hand title action is tapped.
        if (mode == AccountMode.AddAccount) {
            KeyboardUtil.popInputMethod(firmAccountEdit);
            titleBar.setTitle(getString(R.string.add_account));
        } else if (mode == AccountMode.AccountDetails) {
            rightActionText.setVisibility(View.VISIBLE);
            titleBar.setTitle(getString(R.string.account_details));
            certificateSpinner.setEnabled(false);
            supportBankText.setClickable(false);
            nextButton.setVisibility(View.GONE);
            setInputsEnabled(false, bankCardNumEdit, firmAccountEdit, subBranchEdit, openCityEdit, openRegionEdit, unifiedPaperworkEdit);

            supportRightView.setVisibility(View.GONE);
            certificateRightView.setVisibility(View.GONE);
            supportIconView.setVisibility(View.VISIBLE);

            // Prefills the locked form from the saved BankCard. It keeps the card's id, bank name
            // and logo so a later submit sends them unchanged unless the user edits them.
            if (savedInstanceState != null) {
                BankCard card = (BankCard) savedInstanceState.getSerializable("AddAccountModel");
                tranPassword = savedInstanceState.getString("tranPwd");
                firmAccountEdit.setText(card.accountId);
                supportBankText.setText(card.bankName);
                if (StringUtil.isNotEmpty(card.logoUrl)){
                    ImageLoadUtil.getInstance().loadImage(supportIconView,card.logoUrl);
                }
                certificateLayout.setBackgroundResource(R.color.jrmf_e_white);
                openRegionEdit.setText(card.province);
                openCityEdit.setText(card.city);
                bankCardNumEdit.setText(card.netLine);
                subBranchEdit.setText(card.subBranch);
                unifiedPaperworkEdit.setText(card.socialCreditCode);
                bankName = card.bankName;
                bankLogoUrl = card.logoUrl;
                accountId = card.id;
                // The spinner position comes from comparing with the first certificate_type entry:
                // a match selects 0, and any other value selects 1.
                if (card.certificateType.equals(getResources().getStringArray(R.array.certificate_type)[0])){
                    certificateSpinner.setSelection(0);
                }else{
                    certificateSpinner.setSelection(1);
                }
            }
        }

    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        nextButton.setOnClickListener(this);
        supportBankText.setOnClickListener(this);
        rightActionText.setOnClickListener(this);
        certificateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Restyles the selected view and mirrors its text plus ":" into certificateTypeText,
            // which is what submit validates and sends. The view is cast to TextView, so the item
            // layout must produce one.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView textView = (TextView) view;
                textView.setTextColor(getResources().getColor(R.color.jrmf_b_black));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                certificateTypeText.setText(textView.getText().toString() + ":");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The three location and branch fields use the watcher's default rule; only the
        // certificate field passes invalidCharPattern.
        openRegionEdit.addTextChangedListener(new LimitInputTextWatcher(openRegionEdit));
        openCityEdit.addTextChangedListener(new LimitInputTextWatcher(openCityEdit));
        subBranchEdit.addTextChangedListener(new LimitInputTextWatcher(subBranchEdit));
        unifiedPaperworkEdit.addTextChangedListener(new LimitInputTextWatcher(unifiedPaperworkEdit,invalidCharPattern));
    }

    @TargetApi(16)
    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        firmAccountEdit = (ClearEditText) findViewById(R.id.cet_firm_account);
        openRegionEdit = (ClearEditText) findViewById(R.id.cet_openregion);
        openCityEdit = (ClearEditText) findViewById(R.id.cet_opencity);
        bankCardNumEdit = (ClearEditText) findViewById(R.id.cet_bankCardNum);
        subBranchEdit = (ClearEditText) findViewById(R.id.cet_ascriptionbranch);
        unifiedPaperworkEdit = (ClearEditText) findViewById(R.id.cet_unifiedpaperwork);
        rightActionText = (TextView) findViewById(R.id.titleBar_tv_right);
        nextButton = (Button) findViewById(R.id.btn_next);
        supportBankText = (TextView) findViewById(R.id.tv_support);
        firmNameText = (TextView) findViewById(R.id.tv_firmname);
        certificateLayout = (FrameLayout) findViewById(R.id.fly_certificate_type);
        supportIconView = (ImageView) findViewById(R.id.iv_support_icon);
        supportRightView = (ImageView) findViewById(R.id.iv_support_right);
        certificateRightView = (ImageView) findViewById(R.id.iv_certificate_right);
        certificateTypeText = (TextView) findViewById(R.id.tv_unifiedpaperwork);
        certificateSpinner = (Spinner) findViewById(R.id.sp_certificate_type);
        // The adapter is built from the certificate_type array, so the indices 0 and 1 chosen in
        // initData refer to this array's order.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.jrmf_e_item_sp_certificate,
                getResources().getStringArray(R.array.certificate_type));
        certificateSpinner.setAdapter(adapter);
        // The drop-down vertical offset differs by platform: spinner_spacing8 below API 21 and
        // spinner_spacing32 from 21 on.
        if (Build.VERSION.SDK_INT<21){
            certificateSpinner.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.spinner_spacing8));
        }else{
            certificateSpinner.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.spinner_spacing32));

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_next) {
            submit();
        } else if (id == R.id.tv_support) {
            SupportBankCardActivity.start(this);
        } else if (id == R.id.titleBar_tv_right) {
            // Switches detail mode to editing by undoing each lock applied in initData and showing
            // the submit button. Because mode is still AccountDetails, submit then sends an update
            // rather than an add.
            rightActionText.setVisibility(View.GONE);
            certificateSpinner.setEnabled(true);
            supportBankText.setClickable(true);
            supportRightView.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            certificateLayout.setBackgroundResource(R.drawable.jrmf_e_shape_selectbank);
            certificateRightView.setVisibility(View.VISIBLE);
            setInputsEnabled(true, bankCardNumEdit, firmAccountEdit, subBranchEdit, openCityEdit, openRegionEdit, unifiedPaperworkEdit);
            KeyboardUtil.popInputMethod(firmAccountEdit);
        }
    }


}
