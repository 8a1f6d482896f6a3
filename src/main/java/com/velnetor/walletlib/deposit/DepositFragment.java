/*
 * Withdrawal screen. It reads the deposit type, user id and token from its arguments, requests
 * account info, and lets the user pick a bound card, a branch and an amount. The Next button runs
 * getDeposit's checks. It then either sends the user to set a pay password, or shows the fee
 * dialog for type 0 or the password dialog directly; a completed password calls reqDeposit. Its
 * package-visible views and fields are written by the callback and listener classes in this
 * package, and AccountInfoCallBack must fill bankCardList before any withdrawal can go ahead.
 */
package com.velnetor.walletlib.deposit;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.tools.fragment.BaseFragment;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.fragment.InputPwdErrorDialogFragment;
import com.velnetor.tools.fragment.LoadingDialogFragment;
import com.velnetor.tools.utils.ImageLoadUtil;
import com.velnetor.tools.utils.NoDoubleClickUtils;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.ScreenUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.bean.BankAreaSelection;
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.BankCard;
import com.velnetor.walletlib.http.model.ProvinceInfo;
import com.velnetor.walletlib.ui.AddCardFirstActivity;
import com.velnetor.walletlib.ui.SelectSubBankActivity;
import com.velnetor.walletlib.ui.SetPayPwdActivity;

import java.util.List;

/**
 * 提现页面
 */
public class DepositFragment extends BaseFragment {

    private LinearLayout cardListLayout;
    private ClearEditText moneyInput;

    LinearLayout bankCardLayout;
    LinearLayout addCardLayout;
    LinearLayout subBankLayout;

    ImageView bankIconView;
    TextView cardNameView;
    TextView cardTypeView;
    TextView tipView;
    TextView overTipView;
    TextView limitView;
    private TextView subBankNameView;
    private TextView allMoneyView;
    private BankAreaSelection branchInfo;
    View nextButton;
    ClearEditText redeemDescInput;
    private String thirdToken;
    private Dialog bottomDialog;
    private View bottomDialogView;
    private String userId;

    /**
     * Set by selectedCard: 4 opens the add-card screen, and any other value redraws the shown card
     * from the list.
     */
    private int selectedType = -1; // 4 增加新卡点击 5 点击第n张卡
    /**
     * Index into bankCardList. AccountInfoCallBack resets it to 0, and reqDeposit, getBankNo and
     * the picker's checkmark read it.
     */
    int selectedIndex = 0; // 选中的银行卡序号
    List<ProvinceInfo> provinceList;
    List<BankCard> bankCardList;
    /**
     * Stays -1 until initData reads it from the arguments.
     */
    int depositType = -1; // 提现类型 0 收取手续费 1 需选择开户支行
    /**
     * Fee as a string from the server. It is shown in texts and, for type 0, the amount must be at
     * least this value.
     */
    String charge;
    /**
     * Withdraw limit computed in AccountInfoCallBack. It stays null until account info arrives,
     * and checkOverMoney skips its check while it is empty.
     */
    String balanceLimit;
    PasswordDialogFragment passwordDialog;
    InputPwdErrorDialogFragment feeDialog;
    int setPwdStatus = 1;

    /**
     * The deposit type is stored under the key "index", which initData reads back.
     */
    public static DepositFragment newInstance(int depositType, String userId, String thirdToken) {
        DepositFragment fragment = new DepositFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", depositType);
        bundle.putString("userId", userId);
        bundle.putString("thirdToken", thirdToken);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_fragment_getdeposit;
    }

    @Override
    public void initView() {
        redeemDescInput = (ClearEditText) rootView.findViewById(R.id.cet_get_money_time);
        moneyInput = (ClearEditText) rootView.findViewById(R.id.cet_get_money);
        addCardLayout = (LinearLayout) rootView.findViewById(R.id.ll_add_card);
        bankCardLayout = (LinearLayout) rootView.findViewById(R.id.ll_bankCard);
        bankIconView = (ImageView) rootView.findViewById(R.id.iv_bankIcon);
        cardNameView = (TextView) rootView.findViewById(R.id.tv_cardName);
        cardTypeView = (TextView) rootView.findViewById(R.id.tv_cardType);
        limitView = (TextView) rootView.findViewById(R.id.tv_limit);
        subBankLayout = (LinearLayout) rootView.findViewById(R.id.ll_sub_bank);
        overTipView = (TextView) rootView.findViewById(R.id.tv_over_tip);
        allMoneyView = (TextView) rootView.findViewById(R.id.tv_all_money);
        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        subBankNameView = (TextView) rootView.findViewById(R.id.tv_subBankName);
        nextButton = rootView.findViewById(R.id.btn_next);
    }

    @Override
    public void initListener() {
        nextButton.setOnClickListener(this);
        addCardLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        subBankLayout.setOnClickListener(this);
        allMoneyView.setOnClickListener(this);
        moneyInput.addTextChangedListener(new MoneyTextWatcher(this));
    }

    /**
     * Runs on every change to the amount field. It shows a no-wait toast when the typed amount is
     * above balanceLimit, for example 120 against a limit of 100. A null result from string2double
     * shows nothing.
     */
    protected void checkOverMoney(CharSequence s) {
        if (!StringUtil.isEmpty(balanceLimit)) {
            Double cash = StringUtil.string2double(s.toString());
            if (cash != null && cash > Double.valueOf(balanceLimit)) {
                ToastUtil.showNoWaitToast(fromActivity, getString(R.string.jrmf_w_get_deposit_over));
            }
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        if (bundle != null) {
            depositType = bundle.getInt("index");
            thirdToken = bundle.getString("thirdToken");
            userId = bundle.getString("userId");
            // Type 0 hides the branch row and shows the fee line. Other types hide the fee line
            // but keep its space, and show the plain tip.
            if (depositType == 0) {
                subBankLayout.setVisibility(View.GONE);
                overTipView.setVisibility(View.VISIBLE);
            } else {
                overTipView.setVisibility(View.INVISIBLE);
                tipView.setText(getString(R.string.jrmf_w_deposit_tip));
            }
            // The request starts before the loading dialog opens; AccountInfoCallBack closes the
            // dialog on either outcome.
            loadInfo();
            DialogDisplay.getInstance().dialogLoading(fromActivity, "加载中...");
        }

    }

    /**
     * 获取账户信息
     */
    public void loadInfo() {
        HttpManager.getDepositInfo(fromActivity, userId, thirdToken, new AccountInfoCallBack(this));
    }


    /**
     * A single handler serves all clickable views, including the picker sheet's close icon. Next
     * is guarded by NoDoubleClickUtils, so a quick second tap does not start a second withdrawal.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                getDeposit();
            }
        } else if (id == R.id.ll_add_card) {
            AddCardFirstActivity.start(fromActivity);
        } else if (id == R.id.ll_bankCard) {
            showButtomDialog();
        } else if (id == R.id.iv_quit) {
            bottomDialog.dismiss();
        } else if (id == R.id.ll_sub_bank) {
            SelectSubBankActivity.start(fromActivity);
        } else if (id == R.id.tv_all_money) {
            if (StringUtil.isNotEmpty(balanceLimit)) {
                // Fills in the formatted limit and places the cursor at the length of the
                // unformatted limit string.
                moneyInput.setText(StringUtil.formatMoney(balanceLimit));
                moneyInput.setSelection(String.valueOf(balanceLimit).length());
            }
        }
    }

    /**
     * 放款
     */
    private void getDeposit() {
        // The checks run in order and stop at the first failure: a card is bound, a branch is
        // chosen for type 1, an amount is present, it has no trailing dot, it is not above the
        // limit, it is above zero, and for type 0 it is at least the fee. With limit 100 and fee
        // 2, "150" fails the limit check, "1.5" fails the fee check and "50" passes.
        if (bankCardList == null || bankCardList.size() <= 0) {
            ToastUtil.showToast(fromActivity, getString(R.string.jrmf_w_no_card_bind));
            return;
        }

        // 提现 支行名称为必填
        if (depositType == 1 && branchInfo == null) {
            ToastUtil.showToast(fromActivity, getString(R.string.jrmf_w_no_sel_branch));
            return;
        }

        String cash = moneyInput.getText().toString().trim();
        // 输入
        if (StringUtil.isEmpty(cash)) {
            ToastUtil.showToast(fromActivity, getString(R.string.jrmf_w_no_input_amount));
            return;
        } else if (cash.endsWith(".")) {
            ToastUtil.showToast(fromActivity, "金额格式错误");
            return;
        } else if (Double.valueOf(cash) > Double.valueOf(balanceLimit)) {// 超出提现金额
            ToastUtil.showNoWaitToast(fromActivity, getString(R.string.jrmf_w_get_deposit_over));
            return;
        } else if (Double.valueOf(cash) <= 0) {
            ToastUtil.showToast(fromActivity, getString(R.string.jrmf_w_input_amount_error));
            return;
        } else if (depositType == 0 && (Double.valueOf(cash.trim()) < Double.valueOf(charge.trim()))) {
            ToastUtil.showToast(fromActivity, getString(R.string.jrmf_w_get_deposit_low));
            return;
        }


        // An isHasPwd value of 0 sends the user to set a pay password, passing 7 as the source.
        // Any other value, including -1 when none is stored, goes on to the dialogs.
        if (SPManager.getInstance().getInt(fromActivity, "isHasPwd", -1) == 0) {
            SetPayPwdActivity.startWithFrom(fromActivity, 7);
        } else {
            if (depositType == 0) {
                showFeeDialog();
            } else {
                showDialog();
            }
        }
    }

    private void showFeeDialog() {
        // The fee dialog is built once with its text and listener, then reused on later taps.
        if (feeDialog == null) {
            String desc = String.format(getString(R.string.jrmf_w_charge_tip_dialog), charge);
            feeDialog = DialogDisplay.getInstance()
                    .dialogLeftAndRight(fromActivity, desc, "取消", "确定",
                            new DepositErrorListener(this));
        }
        feeDialog.show(fromActivity.getSupportFragmentManager(), "input_pwd_error");
    }

    /**
     * 展示支付密码弹窗
     */
    final void showDialog() {
        // The password dialog and its listener are created once. Each showing replaces its
        // arguments, so the amount passed is the current input.
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialogFragment();
            Bundle args = new Bundle();
            args.putInt("fromKey", 1);
            args.putString("money", moneyInput.getText().toString().trim());
            passwordDialog.setArguments(args);
            passwordDialog.setListener(new PasswordInputListener(this));
        } else {
            Bundle args = new Bundle();
            args.putInt("fromKey", 1);
            args.putString("money", moneyInput.getText().toString().trim());
            passwordDialog.setArguments(args);
        }
        passwordDialog.show(fromActivity.getSupportFragmentManager(),
                "input_pwd");
    }

    /**
     * 放款请求
     */
    final void reqDeposit(GridPasswordView passwordView) {
        // selectedIndex must point into bankCardList; getDeposit has already checked that the list
        // is not empty.
        BankCard bankCard = bankCardList.get(selectedIndex);
        // Without a chosen branch, every branch field is sent as an empty string.
        String provinceCode = branchInfo == null ? "" : branchInfo.provinceCode;
        String provincename = branchInfo == null ? "" : branchInfo.provinceName;
        String areaCode = branchInfo == null ? "" : branchInfo.areaCode;
        String areaName = branchInfo == null ? "" : branchInfo.areaName;
        String bankName = branchInfo == null ? "" : branchInfo.bankName;
        // The hosting activity is cast to LoadingDialogListener, so it must implement that
        // interface or this line throws ClassCastException.
        DialogDisplay.getInstance().dialogLoading(fromActivity, getString(R.string.jrmf_w_loading), (LoadingDialogFragment.LoadingDialogListener) fromActivity);

        // The server type is depositType + 1, so type 0 is sent as 1 and type 1 as 2. The password
        // is read from the dialog's view at this moment.
        HttpManager.deposit(fromActivity, userId, thirdToken, bankCard.bankCardNo, moneyInput
                        .getText().toString().trim(), depositType + 1, provinceCode,
                provincename, areaCode, areaName, bankName, passwordView.getPassWord(),
                new DepositCallBack(this, passwordView));
    }

    public void showButtomDialog() {
        // The sheet is built once, with its height set to 300 dp and its width to the screen
        // width. Later openings only rebuild its rows, so the checkmark follows selectedIndex.
        if (bottomDialog == null) {
            bottomDialog = new Dialog(fromActivity, R.style.Jrmf_w_ActionSheetDialogStyle);
            bottomDialogView = (View) LayoutInflater.from(fromActivity).inflate(R.layout.jrmf_w_dialog_select_pay_type, null);
            cardListLayout = (LinearLayout) bottomDialogView.findViewById(R.id.ll_paytype_container);
            ((TextView) bottomDialogView.findViewById(R.id.tv_title)).setText(getString(R.string.jrmf_w_select_bank_card));
            bottomDialogView.findViewById(R.id.iv_quit).setOnClickListener(this);
            converseModel();
            WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
            bottomDialog.setContentView(bottomDialogView);
            Window dialogWindow = bottomDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.height = ScreenUtil.dp2px(fromActivity, 300);
            lp.width = ScreenUtil.getScreenWidth(fromActivity);
            dialogWindow.setAttributes(dialogWindow.getAttributes());
        } else {
            converseModel();
        }
        bottomDialog.show();
    }


    /**
     * @param type  4 添加新卡 5 选择已绑定的卡
     * @param index 选中的卡序号
     */
    final void selectedCard(int type, int index) {
        // Picking a different card clears the chosen branch and its name. The new-card row passes
        // -1, which never equals selectedIndex, so it also clears the branch but leaves
        // selectedIndex unchanged.
        if (selectedIndex != index) {
            branchInfo = null;
            subBankNameView.setText("");
        }

        if (index >= 0) {
            selectedIndex = index;
        }
        // Only picker rows call this method, so the sheet already exists when it is dismissed.
        bottomDialog.dismiss();
        selectedType = type;
        if (selectedType == 4) {
            AddCardFirstActivity.start(fromActivity);
        } else {  // 点击更换支付方式
            // For type 5, index equals the newly stored selectedIndex.
            BankCard bankcard = bankCardList.get(index);
            cardNameView.setText(bankcard.bankName);
            cardTypeView.setText(String.format(getString(R.string.jrmf_w_card_des),
                    bankcard.bankCardNoDesc));
            if (StringUtil.isNotEmpty(bankcard.logo_url)) {
                ImageLoadUtil.getInstance().loadImage(bankIconView,
                        bankcard.logo_url);
            }
        }
    }

    public List<ProvinceInfo> getProvinces() {
        return provinceList;
    }

    public String getBankNo() {
        // Returns the bank number of the selected card, or an empty string when no card is loaded.
        if (bankCardList != null && bankCardList.size() > 0) {
            return bankCardList.get(selectedIndex).bankNo;
        }
        return "";
    }


    // -----------------------------------------内部方法--------------------------------------------------------

    private void converseModel() {
        // The rows are cleared and rebuilt each time: one 48 dp row per card, each with a listener
        // carrying its index and a checkmark only on selectedIndex, followed by an add-card row.
        // With no cards the sheet stays empty, without even the add-card row.
        cardListLayout.removeAllViews();
        if (bankCardList != null && bankCardList.size() > 0) {
            for (int i = 0; i < bankCardList.size(); i++) {
                BankCard bankCard = bankCardList.get(i);
                RelativeLayout view = (RelativeLayout) View.inflate(fromActivity,
                        R.layout.jrmf_w_item_select_pay_type, null);
                RelativeLayout payItemLayout = (RelativeLayout) view
                        .findViewById(R.id.rl_pay_type);
                ImageView selectedImage = (ImageView) view
                        .findViewById(R.id.iv_selected);
                ImageView bankCardLog = (ImageView) view
                        .findViewById(R.id.iv_bankCardLogo);
                TextView cardName = (TextView) view
                        .findViewById(R.id.tv_cardName);
                cardName.setText(String.format(
                        getString(R.string.jrmf_w_cardname_card_des),
                        bankCard.bankName, bankCard.bankCardNoDesc));
                if (StringUtil.isNotEmpty(bankCard.logo_url)) {
                    ImageLoadUtil.getInstance().loadImage(bankCardLog, bankCard.logo_url);
                }
                if (selectedIndex == i) {
                    selectedImage.setVisibility(View.VISIBLE);
                }
                payItemLayout.setOnClickListener(new BankCardClickListener(this, i));
                cardListLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtil.dp2px(fromActivity, 48));
            }
            RelativeLayout view = (RelativeLayout) View.inflate(fromActivity,
                    R.layout.jrmf_w_item_new_card, null);
            ((RelativeLayout) view.findViewById(R.id.rl_new_card))
                    .setOnClickListener(new NewCardClickListener(this));
            cardListLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dp2px(fromActivity, 48));
        }

    }


    /**
     * 设置开户支行
     */
    public void setBranchInfo(BankAreaSelection branchInfo) {
        // branchInfo must not be null here, because its bankName is read. getDeposit takes any
        // non-null value as the required branch for type 1.
        this.branchInfo = branchInfo;
        subBankNameView.setText(branchInfo.bankName);

    }
}
