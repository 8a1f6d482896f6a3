/*
 * Drives the withdrawal screen: onResume calls refresh, which clears the card list and requests
 * account info through AccountInfoCallback. The user picks a card from a bottom sheet that
 * converseModel rebuilds from cardList, and types an amount that AmountTextWatcher and
 * checkOverMoney compare against maxAmount. The next button runs getDeposit's checks and then
 * opens a password dialog whose purpose is held in payAction. verifyPsw, reqDeposit and
 * loadHttpData each start an HttpManager request with a callback class. Those classes sit in the
 * same package, so they can use the package-visible fields and final methods shared here.
 */
package com.velnetor.ewalletlib.callbacks;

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

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.constants.AccountMode;
import com.velnetor.ewalletlib.http.HttpManager;
import com.velnetor.ewalletlib.http.model.BankCard;
import com.velnetor.ewalletlib.ui.SetPayPwdActivity;
import com.velnetor.tools.fragment.BaseFragment;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.fragment.InputPwdErrorDialogFragment;
import com.velnetor.tools.fragment.LoadingDialogFragment;
import com.velnetor.tools.http.OkHttpWork;
import com.velnetor.tools.utils.ImageLoadUtil;
import com.velnetor.tools.utils.LogUtil;
import com.velnetor.tools.utils.NoDoubleClickUtils;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.ScreenUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.tools.view.passwordview.GridPasswordView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:提现界面
 */

public class DepositFragment extends BaseFragment implements LoadingDialogFragment.LoadingDialogListener {
    /**
     * Holds the type passed to selectedCard: 4 means the "add new card" row, 10 an existing card,
     * and -1 means nothing has been picked yet.
     */
    private int selectedIndex = -1;// 选中支付方式的索引

    PwdInputDialogFragment pwdDialog;
    InputPwdErrorDialogFragment errorDialog;
    /**
     * showDialog treats 0 as "no payment password" and shows the set-password prompt instead of
     * the password dialog.
     */
    int isSetPwd;

    ClearEditText moneyTimeEdit;// 提现时间
    ClearEditText moneyEdit;// 提现金额
    LinearLayout addCardLayout;
    LinearLayout bankCardLayout;
    ImageView bankIconView;
    TextView cardNameText;
    TextView cardTypeText;
    TextView limitText;// 提现限制说明

    private TextView overTipText;
    private TextView tipText;

    private TextView allMoneyText;
    private View nextButton;
    List<BankCard> cardList;
    /**
     * The id of the chosen card; converseModel shows the check mark on the row with this id, and
     * getDeposit opens the password dialog only when it is not null.
     */
    String selectedCardId;
    int selectedPosition = 0;
    private String userId;
    private String thirdToken;

    private Dialog bottomDialog;
    private LinearLayout cardContainer;
    private View bottomDialogView;
    /**
     * Set just before showDialog to AddAccount or withdraw, so the shared password dialog knows
     * which action it is confirming.
     */
    AccountMode payAction;
    /**
     * Withdrawal ceiling kept as a string and parsed with Double.valueOf in the checks; the "all"
     * button copies it into the amount field.
     */
    String maxAmount;
    private int fromIndex = -1;

    /**
     * The bundle keys "index", "userId" and "thirdToken" are the same keys initData reads back.
     */
    public static DepositFragment newInstance(int index, String userId, String thirdToken) {
        DepositFragment fragment = new DepositFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("userId", userId);
        bundle.putString("thirdToken", thirdToken);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs only when the fragment is re-created from saved state: it restores the ids, starts
        // an empty card list and shows a loading dialog.
        if (savedInstanceState != null) {
            fromIndex = savedInstanceState.getInt("index");
            thirdToken = savedInstanceState.getString("thirdToken");
            userId = savedInstanceState.getString("userId");
            cardList = new ArrayList<BankCard>();
            DialogDisplay.getInstance().dialogLoading(fromActivity, "加载中...");
        }
    }

    @Override
    public void initView() {
        moneyTimeEdit = (ClearEditText) rootView.findViewById(R.id.cet_get_money_time);
        moneyEdit = (ClearEditText) rootView.findViewById(R.id.cet_get_money);
        addCardLayout = (LinearLayout) rootView.findViewById(R.id.ll_add_card);
        bankCardLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_bankCard);
        bankIconView = (ImageView) rootView.findViewById(R.id.iv_bankIcon);
        cardNameText = (TextView) rootView.findViewById(R.id.tv_cardName);
        cardTypeText = (TextView) rootView.findViewById(R.id.tv_cardType);
        limitText = (TextView) rootView.findViewById(R.id.tv_limit);
        overTipText = (TextView) rootView.findViewById(R.id.tv_over_tip);
        allMoneyText = (TextView) rootView.findViewById(R.id.tv_all_money);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        nextButton = rootView.findViewById(R.id.btn_next);
    }

    @Override
    public void initListener() {
        nextButton.setOnClickListener(this);
        addCardLayout
                .setOnClickListener(this);
        bankCardLayout
                .setOnClickListener(this);
        allMoneyText.setOnClickListener(this);
        // The watcher is given this fragment so it can reach fragment members such as
        // checkOverMoney and maxAmount.
        moneyEdit.addTextChangedListener(new AmountTextWatcher(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_e_fragment_getdeposit;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {// 下一步，提交提现请求
            // The double-click guard stops a quick second tap from starting a second withdrawal
            // flow.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                getDeposit();
            }

        } else if (id == R.id.ll_add_card) {// 添加银行卡
            payAction = AccountMode.AddAccount;
            showDialog("");
        } else if (id == R.id.ll_bankCard) {// 打开银行卡列表
            showButtomDialog();
        } else if (id == R.id.iv_quit) {
            bottomDialog.dismiss();
        } else if (id == R.id.tv_all_money) {
            if (StringUtil.isNotEmpty(maxAmount)) {
                // The cursor is placed using the length of the raw maxAmount string, not the
                // formatted text.
                moneyEdit.setText(StringUtil.formatMoney(maxAmount));
                moneyEdit.setSelection(String.valueOf(maxAmount).length());
            }
        }
    }

    /**
     * Parses the typed text and, if it is above maxAmount, shows an immediate toast without
     * changing the input; for example, with maxAmount "100.00" and input "150", the toast appears.
     * Unparsable text gives null and is ignored, and nothing is checked while maxAmount is empty.
     */
    protected void checkOverMoney(CharSequence s) {
        if (!StringUtil.isEmpty(maxAmount)) {
            Double money = StringUtil.string2double(s.toString());
            if (money != null && money > Double.valueOf(maxAmount)) {
                ToastUtil.showNoWaitToast(fromActivity, getString(R.string.get_deposit_over));
                return;
            }
        }
    }

    /**
     * 获取钱包信息和银行卡信息
     */
    public void loadInfo() {
        HttpManager.getAccountInfo(fromActivity, userId, thirdToken, new AccountInfoCallback(this));
    }

    /**
     * Called on every onResume, so returning from another screen, such as adding a card, reloads
     * the account and card data.
     */
    public void refresh() {
        cardList.clear();
        loadInfo();// 获取账号信息和银行卡数量
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * 进入下一步，请求服务端，提交数据
     */
    private void getDeposit() {
        // The checks run in this order: empty amount, a trailing dot (as in "12."), more than
        // maxAmount, then zero or less. For example, "0" passes the maximum check and is then
        // rejected by the last one.
        if (cardList != null && cardList.size() > 0) {
            String amount = moneyEdit.getText().toString().trim();
            if (StringUtil.isEmpty(amount)) {
                ToastUtil.showToast(fromActivity, getString(R.string.no_input_amount));
            } else if (amount.endsWith(".")) {
                ToastUtil.showToast(fromActivity, "金额格式错误");
            } else if (Double.valueOf(amount) > Double.valueOf(maxAmount)) {
                ToastUtil.showNoWaitToast(fromActivity, getString(R.string.get_deposit_over));
            } else if (Double.valueOf(amount) <= 0) {
                ToastUtil.showToast(fromActivity, getString(R.string.input_amount_error));
            } else {
                // Only a stored 0 sends the user to set a password; the default -1 (never stored)
                // is treated as a password being set.
                if (SPManager.getInstance().getInt(fromActivity,"isHasPwd", -1) == 0) {
                    SetPayPwdActivity.start(fromActivity);
                } else {// 已经设置密码，取出银行卡信息弹出密码dialog并请求验证密码
                    if (selectedCardId != null) {
                        payAction = AccountMode.withdraw;
                        showDialog("");
                    }
                }

            }

        } else {
            ToastUtil.showToast(fromActivity, getString(R.string.no_card_bind));
        }
    }

    /**
     * The sheet and its view are built once and then reused; only the rows are rebuilt on each
     * open through converseModel.
     */
    public void showButtomDialog() {
        if (bottomDialog == null) {
            bottomDialog = new Dialog(fromActivity,
                    R.style.Jrmf_e_ActionSheetDialogStyle);
            bottomDialogView = LayoutInflater.from(fromActivity).inflate(R.layout.jrmf_e_dialog_select_pay_type, null);

            cardContainer = (LinearLayout) bottomDialogView.findViewById(R.id.ll_paytype_container);

            TextView titleText = (TextView) bottomDialogView.findViewById(R.id.tv_title);
            titleText.setText(getString(R.string.select_bank_card));

            bottomDialogView.findViewById(R.id.iv_quit).setOnClickListener(this);

            converseModel();

            WindowManager.LayoutParams wl = bottomDialog.getWindow().getAttributes();
            bottomDialog.setContentView(bottomDialogView);

            Window window = bottomDialog.getWindow(); // 得到对话框
            window.setGravity(Gravity.BOTTOM); // 设置对话框弹出位置

            // The sheet is pinned to the bottom, 300dp high and as wide as the screen.
            wl.height = ScreenUtil.dp2px(fromActivity, 300);
            wl.width = ScreenUtil.getScreenWidth(fromActivity);
            window.setAttributes(window.getAttributes());
        } else {
            converseModel();
        }
        bottomDialog.show();
    }


    /**
     * Builds one 48dp row per card, then an "add new card" row at the end. With an empty or null
     * list the container stays empty, so no add row appears.
     */
    private void converseModel() {
        cardContainer.removeAllViews();
        if (cardList != null && cardList.size() > 0) {

            for (int i = 0; i < cardList.size(); i++) {
                final BankCard bankCard = cardList.get(i);
                RelativeLayout itemLayout = (RelativeLayout) View.inflate(fromActivity, R.layout.jrmf_e_item_select_pay_type, null);
                RelativeLayout payLayout = (RelativeLayout) itemLayout.findViewById(R.id.rl_pay_type);
                ImageView selectedView = (ImageView) itemLayout.findViewById(R.id.iv_selected);
                ImageView logoIcon = (ImageView) itemLayout.findViewById(R.id.iv_bankCardLogo);
                TextView bankNameText = (TextView) itemLayout.findViewById(R.id.tv_cardName);

                // The label combines the bank name with the last four characters of accountId.
                bankNameText.setText(String.format(getString(R.string.cardname_card_des), bankCard.bankName, StringUtil.getAfterFour(bankCard.accountId)));
                if (StringUtil.isNotEmpty(bankCard.logoUrl)) {
                    ImageLoadUtil.getInstance().loadImage(logoIcon, bankCard.logoUrl);
                }

                if (selectedCardId != null && selectedCardId.equals(bankCard.id)) {
                    selectedView.setVisibility(View.VISIBLE);
                } else {
                    selectedView.setVisibility(View.GONE);
                }

                // The loop index is copied into a final local so that the click listener can
                // capture it.
                final int position = i;
                payLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Type 10 marks an existing card at this list position.
                        selectedCard(10, position);
                    }
                });
                cardContainer.addView(itemLayout, LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(fromActivity, 48));
            }

            RelativeLayout itemLayout = (RelativeLayout) View.inflate(fromActivity, R.layout.jrmf_e_item_new_card, null);
            RelativeLayout addNewLayout = (RelativeLayout) itemLayout.findViewById(R.id.rl_new_card);
            addNewLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Type 4 means adding a card; the position 0 is stored but not used to read a
                    // card.
                    selectedCard(4, 0);
                }
            });
            cardContainer.addView(itemLayout, LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(fromActivity, 48));

        }
    }

    /**
     * Dismisses the sheet, so it must only be called after showButtomDialog has created the sheet.
     * Type 4 opens the password dialog in AddAccount mode. Any other type copies the card at that
     * position into the header and makes it the selected card.
     */
    final void selectedCard(int type, int poiston) {
        selectedPosition = poiston;
        bottomDialog.dismiss();

        selectedIndex = type;
        if (selectedIndex == 4) {
            payAction = AccountMode.AddAccount;
            showDialog("");
        } else {
            BankCard card = cardList.get(poiston);
            cardNameText.setText(card.bankName);
            cardTypeText.setText(String.format(getString(R.string.card_des), StringUtil.getAfterFour(card.accountId)));
            if (StringUtil.isNotEmpty(card.logoUrl)) {
                ImageLoadUtil.getInstance().loadImage(bankIconView, card.logoUrl);
            }
            selectedCardId = card.id;
        }
    }

    private void showDialog(String bankDes) {
        LogUtil.e("tag", "isSetPwd   " + isSetPwd);
        if (isSetPwd == 0) {
            showErrorDialog(getString(R.string.not_set_psw), "取消", "去设置", 1);
        } else {
            // The password dialog and its listener are created once; later calls only replace its
            // arguments before showing it again.
            if (pwdDialog == null) {
                pwdDialog = new PwdInputDialogFragment();
                Bundle bundle = new Bundle();
                // fromKey 3, the prompt text and bankDes are what the dialog receives; every
                // caller here passes an empty bankDes.
                bundle.putInt("fromKey", 3);
                bundle.putString("bankDes", bankDes);
                bundle.putString("msg", getString(R.string.please_psw));
                pwdDialog.setArguments(bundle);
                pwdDialog.setListener(new PasswordActionListener(this));
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("fromKey", 3);
                bundle.putString("bankDes", bankDes);
                bundle.putString("msg", getString(R.string.please_psw));
                pwdDialog.setArguments(bundle);
            }
            pwdDialog.show(getActivity()
                    .getSupportFragmentManager(), "input_pwd");
        }
    }

    /**
     * The error dialog is built on the first call only, so later calls show it with the message,
     * button texts and type from that first call.
     */
    final void showErrorDialog(String msg, String left, String right, int type) {
        if (errorDialog == null) {
            errorDialog = DialogDisplay.getInstance().dialogLeftAndRight(getActivity(), msg, left, right, new PwdErrorDialogListener(this, type));
        }
        errorDialog.show(getActivity().getSupportFragmentManager(), "input_pwd_error");
    }

    /**
     * 异步请求验证密码是否正确
     *
     * @param gridPasswordView
     */
    final void verifyPsw(final GridPasswordView gridPasswordView) {
        String password = gridPasswordView.getPassWord();
        // A password is sent only if it has exactly 6 characters; anything else gets a local error
        // toast.
        if (StringUtil.isEmpty(password) || password.length() != 6) {
            ToastUtil.showToast(getActivity(), getString(R.string.pwd_error));
        } else {
            // This fragment is the dialog's listener, so cancelling the dialog reaches onCancel.
            DialogDisplay.getInstance().dialogLoading(getActivity(), getString(R.string.jrmf_e_loading), this);
            // The callback receives the plain password and the input view so that a later step can
            // reuse the password or act on the view.
            HttpManager.verifyPassword(getActivity(), userId, thirdToken, password, new DepositCallback(this, password, gridPasswordView));
        }
    }

    /**
     * 异步请求提现
     *
     * @param password 密码
     * @param cardId   选择的银行卡id
     */
    final void reqDeposit(String password, String cardId) {
        // The host activity is cast to LoadingDialogListener, so it must implement that interface
        // or this line throws ClassCastException.
        DialogDisplay.getInstance().dialogLoading(fromActivity, getString(R.string.jrmf_e_loading), (LoadingDialogFragment.LoadingDialogListener) fromActivity);
        // Both selectedCardId and the cardId argument are passed to the withdraw request.
        HttpManager.withdraw(getActivity(), userId, thirdToken, password, selectedCardId, cardId, new WithdrawSuccessCallback(this));
    }

    /**
     * 取消请求
     */
    @Override
    public void onCancel() {
        // Passes the host activity to OkHttpWork's cancel when the user cancels the verifyPsw
        // loading dialog.
        OkHttpWork.getInstance().cancel(getActivity());
    }

    /**
     * 拉取银行卡列表
     */
    final void loadHttpData() {
        // Requests the bound card list; CardListCallback receives this fragment so it can update
        // its state.
        HttpManager.getBankCards(getActivity(), userId, thirdToken, new CardListCallback(this));
    }
}
