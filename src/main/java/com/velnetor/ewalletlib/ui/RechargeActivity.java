/*
 * Runs a wallet recharge screen. On creation it shows a loading dialog and requests the user's
 * bank card list. Tapping the card row opens a bottom sheet that is built once and then reused; it
 * lists card rows, a new-card row, and Alipay and WeChat rows, and each choice goes through
 * selectPayType, which records payType and selectedIndex. Tapping Next checks the amount and calls
 * applyRecharge for the card at selectedIndex. A successful reply opens a password dialog, whose
 * input is sent with the returned trade id to confirmRecharge; after that the wallet screen is
 * refreshed and this screen closes a second later.
 */
package com.velnetor.ewalletlib.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.callbacks.PwdInputDialogFragment;
import com.velnetor.ewalletlib.http.HttpManager;
import com.velnetor.ewalletlib.http.model.BankCardListResponse;
import com.velnetor.ewalletlib.http.model.BankCardModel;
import com.velnetor.ewalletlib.http.model.BaseModel;
import com.velnetor.ewalletlib.http.model.TradeModel;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.manager.CusActivityManager;
import com.velnetor.tools.utils.ImageLoadUtil;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.NoDoubleClickUtils;
import com.velnetor.tools.utils.ScreenUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.tools.view.passwordview.GridPasswordView;

import java.util.List;

/**
 * 充值页
 */
public class RechargeActivity extends BaseActivity {
    /**
     * Created on the first showPayTypeDialog-free payment attempt and reused afterwards; its
     * listener reads pendingTradeId instead of capturing a trade id, so a reused dialog confirms
     * the latest trade.
     */
    PwdInputDialogFragment pwdInputDialog;
    TextView mountTipText;
    Button nextButton;
    RelativeLayout weixinLayout, alipayLayout;
    private LinearLayout bankCardLayout;
    private ImageView bankCardIcon;
    private TextView cardNameText, cardTypeText;
    private ClearEditText moneyInput;
    /**
     * Null until showPayTypeDialog first runs; selectPayType and the iv_quit branch dismiss it, so
     * they rely on the sheet having been built.
     */
    private Dialog payTypeDialog;
    /**
     * Inside the sheet, holds the card rows and the new-card row, followed by the Alipay and
     * WeChat rows that are appended after them.
     */
    private LinearLayout cardContainer;
    private ImageView weixinSelected, alipaySelected;
    private View payTypeView;
    /**
     * 2:支付宝  3:微信  4:新卡  5:已绑定的卡
     */
    private int payType = -1;
    /**
     * Index into cardList used by submitRecharge to choose the card number. refreshCardList shows
     * the checkmark on the row at this index.
     */
    private int selectedIndex = 0;

    private List<BankCardModel> cardList;
    /**
     * Upper bound for the amount. Only an amount strictly greater than it is rejected, so an
     * amount equal to the limit passes.
     */
    private float balanceLimit;
    /**
     * Set on every showPwdInputDialog call so the confirm request uses the trade from the most
     * recent applyRecharge.
     */
    private String pendingTradeId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("充值");
        // Both loadCards callbacks close this loading dialog, whether the request succeeds or
        // fails.
        DialogDisplay.getInstance().dialogLoading(RechargeActivity.this, "加载中...", this);
        loadCards();
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_e_activity_recharge;
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        nextButton.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        bankCardLayout = (LinearLayout) findViewById(R.id.ll_bankCard);
        bankCardIcon = (ImageView) findViewById(R.id.iv_bankCardIcon);
        cardNameText = (TextView) findViewById(R.id.tv_cardName);
        cardTypeText = (TextView) findViewById(R.id.tv_cardType);
        mountTipText = (TextView) findViewById(R.id.tv_mount_tip);
        moneyInput = (ClearEditText) findViewById(R.id.cet_money);
        nextButton = (Button) findViewById(R.id.btn_next);
    }

    /**
     * A negative index leaves selectedIndex unchanged, so the new-card row passes -1 and keeps the
     * current card. Only types 2 and 3 update the checkmarks and the summary row; types 4 and 5
     * just record the values. The sheet is dismissed in every case.
     */
    final void selectPayType(int type, int index) {
        if (index >= 0) {
            selectedIndex = index;
        }
        payType = type;
        if (payType == 2) {
            weixinSelected.setVisibility(View.GONE);
            alipaySelected.setVisibility(View.VISIBLE);
            bankCardIcon.setImageResource(R.drawable.jrmf_e_ic_alipay);
            cardNameText.setText("支付宝支付");
        } else if (payType == 3) {
            weixinSelected.setVisibility(View.VISIBLE);
            alipaySelected.setVisibility(View.GONE);
            bankCardIcon.setImageResource(R.drawable.jrmf_e_ic_wx);
            cardNameText.setText("微信支付");
        }
        payTypeDialog.dismiss();
    }

    /**
     * Checks run in order: at least one card in cardList, a non-empty amount, and the limit; only
     * then is the request sent. An amount such as "12." is first passed through
     * StringUtil.formatMoney, so the trailing dot is normalised before the amount is parsed and
     * compared.
     */
    final void submitRecharge() {
        if (cardList != null && cardList.size() > 0) {
            String money = moneyInput.getText().toString().trim();
            if (StringUtil.isEmpty(money)) {
                ToastUtil.showToast(context, getString(R.string.input_recharge_amount));
            } else {
                if (money.endsWith(".")) {
                    money = StringUtil.formatMoney(money);
                }
                if (StringUtil.formatMoneyDouble(money) > balanceLimit) {
                    ToastUtil.showToast(this, "充值金额超限");
                } else {
                    // Throws if selectedIndex is not below cardList.size(); the card's bankCardNo
                    // goes to the server with the amount string.
                    BankCardModel cardModel = cardList.get(selectedIndex);
                    DialogDisplay.getInstance().dialogLoading(context, "加载中...", this);
                    HttpManager.applyRecharge(context, userId, thirdToken, cardModel.bankCardNo, money, new OkHttpModelCallBack<TradeModel>() {
                        @Override
                        public void onSuccess(TradeModel tradeModel) {
                            DialogDisplay.getInstance().dialogCloseLoading(context);
                            // Skips the toasts and the password dialog once the activity is
                            // finishing, because showing a fragment on a closing activity can
                            // fail.
                            if (!isFinishing()) {
                                if (tradeModel == null) {
                                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                                } else if (tradeModel.isSuccess()) {
                                    ToastUtil.showToast(context, getString(R.string.send_code_suc));
                                    // The trade_id from this reply is what confirmRecharge later
                                    // sends with the password.
                                    showPwdInputDialog(tradeModel.trade_id);
                                } else {
                                    ToastUtil.showToast(context, tradeModel.respmsg);
                                }
                            }
                        }

                        @Override
                        public void onFail(String errMsg) {
                            DialogDisplay.getInstance().dialogCloseLoading(context);
                            ToastUtil.showToast(context, getString(R.string.net_error_l));
                        }
                    });
                }
            }
        } else {
            ToastUtil.showToast(context, getString(R.string.no_card_bind));
        }
    }

    /**
     * On the first call this builds the fragment with fromKey 0, the typed amount under
     * "jrmf_e_recharge", and the listener. Later calls only replace the arguments with the current
     * amount, keep the existing listener, and show the dialog again under the tag "input_pwd".
     */
    final void showPwdInputDialog(final String tradeId) {
        pendingTradeId = tradeId;
        if (pwdInputDialog == null) {
            pwdInputDialog = new PwdInputDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("fromKey", 0);
            bundle.putString("jrmf_e_recharge", moneyInput.getText().toString().trim());
            pwdInputDialog.setArguments(bundle);
            pwdInputDialog.setListener(new PwdInputDialogFragment.OnPwdInputListener() {
                @Override
                public void onFinish(final GridPasswordView gpvPwd) {
                    // The keyboard is hidden before the loading dialog appears, so the soft
                    // keyboard does not stay over it.
                    KeyboardUtil.hideKeyboard(RechargeActivity.this);
                    DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_e_loading), RechargeActivity.this);
                    HttpManager.confirmRecharge(context, userId, thirdToken, pendingTradeId, gpvPwd.getPassWord(), new OkHttpModelCallBack<BaseModel>() {
                        @Override
                        public void onSuccess(BaseModel model) {
                            DialogDisplay.getInstance().dialogCloseLoading(context);
                            if (model == null) {
                                ToastUtil.showToast(context, getString(R.string.recharge_fail));
                            } else if (model.isSuccess()) {
                                // Looks up a live wallet screen in the activity stack and
                                // refreshes it if one exists, so its balance updates after this
                                // screen closes.
                                MyeWalletActivity activity = CusActivityManager.getInstance().findActivity(MyeWalletActivity.class);
                                if (activity != null) {
                                    activity.refresh();
                                }
                                ToastUtil.showToast(context, getString(R.string.recharge_suc));
                                // The password is cleared and the dialog dismissed before the
                                // close is scheduled, so a reopened dialog starts empty.
                                gpvPwd.clearPassword();
                                pwdInputDialog.dismiss();
                                // finish is posted with a 1000 ms delay through nextButton's
                                // handler, so the success toast appears while this screen is still
                                // open.
                                nextButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RechargeActivity.this.finish();
                                    }
                                }, 1000);
                            } else {
                                ToastUtil.showToast(context, model.respmsg);
                            }
                        }

                        @Override
                        public void onFail(String errMsg) {
                            DialogDisplay.getInstance().dialogCloseLoading(context);
                            ToastUtil.showToast(context, getString(R.string.recharge_fail));
                        }
                    });
                }

                @Override
                public void forgetPwd() {
                    pwdInputDialog.dismissAllowingStateLoss();
                    submitRecharge();
                }
            });
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("fromKey", 0);
            bundle.putString("jrmf_e_recharge", moneyInput.getText().toString().trim());
            pwdInputDialog.setArguments(bundle);
        }
        pwdInputDialog.show(getSupportFragmentManager(), "input_pwd");
    }

    /**
     * On success with a null or empty list, only the amount tip is hidden. INVISIBLE keeps the
     * tip's space in the layout, so the screen does not shift.
     */
    private void loadCards() {
        HttpManager.getBankCardList(context, userId, thirdToken, new OkHttpModelCallBack<BankCardListResponse>() {
            @Override
            public void onSuccess(BankCardListResponse bankCardList) {
                DialogDisplay.getInstance().dialogCloseLoading(RechargeActivity.this);
                if (bankCardList == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                    DialogDisplay.getInstance().dialogCloseLoading(RechargeActivity.this);
                } else if (bankCardList.isSuccess()) {
                    if (bankCardList.cardList == null || bankCardList.cardList.size() <= 0) {
                        mountTipText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ToastUtil.showToast(context, bankCardList.respmsg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                DialogDisplay.getInstance().dialogCloseLoading(RechargeActivity.this);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }
        });
    }

    /**
     * Clears the container and adds one 48dp row per card, each calling selectPayType(5, i), then
     * a final new-card row calling selectPayType(4, -1). When the list is null or empty, nothing
     * is added.
     */
    private void refreshCardList() {
        cardContainer.removeAllViews();
        if (cardList != null && cardList.size() > 0) {
            for (int i = 0; i < cardList.size(); i++) {
                // A final copy of the loop counter is needed because the anonymous listener can
                // only capture final locals.
                final int index = i;
                BankCardModel cardModel = cardList.get(i);
                RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.jrmf_e_item_select_pay_type, null);

                RelativeLayout relativeLayout = (RelativeLayout) layout.findViewById(R.id.rl_pay_type);
                ImageView selectIcon = (ImageView) layout.findViewById(R.id.iv_selected);
                ImageView cardIcon = (ImageView) layout.findViewById(R.id.iv_bankCardLogo);
                TextView cardText = (TextView) layout.findViewById(R.id.tv_cardName);

                // Fills the string resource with the bank name and the card's display text, in
                // that order.
                String s = String.format(getString(R.string.cardname_card_des), cardModel.bankName, cardModel.bankCardNoDesc);
                cardText.setText(s);
                if (StringUtil.isNotEmpty(cardModel.logo_url)) {
                    ImageLoadUtil.getInstance().loadImage(cardIcon, cardModel.logo_url);
                }
                if (selectedIndex == i) {
                    selectIcon.setVisibility(View.VISIBLE);
                }
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPayType(5, index);
                    }
                });
                cardContainer.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 48));
            }
            RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.jrmf_e_item_new_card, null);
            RelativeLayout relativeLayout = (RelativeLayout) layout.findViewById(R.id.rl_new_card);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPayType(4, -1);
                }
            });
            cardContainer.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 48));
        }
    }


    /**
     * The first call inflates the sheet, fills the card rows, sizes the window to 300dp tall and
     * full screen width at the bottom, and appends the Alipay and WeChat rows. Later calls only
     * show the same dialog again.
     */
    public void showPayTypeDialog() {
        if (payTypeDialog == null) {
            payTypeDialog = new Dialog(this, R.style.Jrmf_e_ActionSheetDialogStyle);
            LayoutInflater inflater = LayoutInflater.from(this);
            payTypeView = inflater.inflate(R.layout.jrmf_e_dialog_select_pay_type, null);
            cardContainer = (LinearLayout) payTypeView.findViewById(R.id.ll_paytype_container);
            payTypeView.findViewById(R.id.iv_quit).setOnClickListener(this);
            refreshCardList();
            // wl is the same object that getWindow().getAttributes() returns, so the height and
            // width set on it are applied by the setAttributes call below.
            WindowManager.LayoutParams wl = payTypeDialog.getWindow().getAttributes();
            payTypeDialog.setContentView(payTypeView);
            Window window = payTypeDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            wl.height = ScreenUtil.dp2px(this, 300);
            wl.width = ScreenUtil.getScreenWidth(this);
            window.setAttributes(window.getAttributes());

            // These two rows are added only once, when the sheet is built, so they stay after the
            // card rows and the new-card row.
            alipayLayout = (RelativeLayout) View.inflate(context, R.layout.jrmf_e_item_select_alipay_type, null);
            weixinLayout = (RelativeLayout) View.inflate(context, R.layout.jrmf_e_item_select_weixin_type, null);
            alipaySelected = (ImageView) alipayLayout.findViewById(R.id.iv_alipay_selected);
            weixinSelected = (ImageView) weixinLayout.findViewById(R.id.iv_weixin_selected);
            cardContainer.addView(alipayLayout, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 48));
            cardContainer.addView(weixinLayout, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 48));
        }
        payTypeDialog.show();
        // The listeners are attached again on every show. They pass 2 and 1 as the index argument,
        // which selectPayType stores into selectedIndex.
        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType(3, 2);
            }
        });

        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType(2, 1);
            }
        });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_bankCard) {//选择支付方式
            showPayTypeDialog();
        } else if (id == R.id.btn_next) {// 充值提交
            // NoDoubleClickUtils drops rapid repeated taps, so a quick double tap sends only one
            // applyRecharge request.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                submitRecharge();
            }
        } else if (id == R.id.iv_quit) {
            payTypeDialog.dismiss();
        }
    }
}
