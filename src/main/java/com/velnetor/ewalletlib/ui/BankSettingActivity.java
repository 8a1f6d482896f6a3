/*
 * Lists the user's bound bank cards followed by an add-card row, and puts every card action behind
 * the pay password. Each row click records selectedIndex and pendingAction, then showPwdDialog
 * either asks the user to set a password (when hasTranPwd is 0) or opens the shared password
 * dialog. That dialog's onFinish calls verifyPassword, which checks the password on the server and
 * on success sends pendingAction to card details, add account or unbindCard. The verified password
 * is kept in the static payPassword for the later unbind or details request, and onStart calls
 * reloadCards so the list is refetched each time the screen becomes visible.
 */
package com.velnetor.ewalletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.callbacks.PwdInputDialogFragment;
import com.velnetor.ewalletlib.constants.AccountMode;
import com.velnetor.ewalletlib.constants.BankAction;
import com.velnetor.ewalletlib.constants.VerificationType;
import com.velnetor.ewalletlib.http.HttpManager;
import com.velnetor.ewalletlib.http.model.AccountInfoModel;
import com.velnetor.ewalletlib.http.model.BankCard;
import com.velnetor.ewalletlib.http.model.BankCardListResponse;
import com.velnetor.ewalletlib.http.model.BaseModel;
import com.velnetor.ewalletlib.http.model.PwdCheckResponse;
import com.velnetor.tools.adapter.ViewHolder;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.fragment.InputPwdErrorDialogFragment;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.manager.CusActivityManager;
import com.velnetor.tools.utils.DrawableUtil;
import com.velnetor.tools.utils.ImageLoadUtil;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.tools.view.passwordview.GridPasswordView;

import java.util.ArrayList;
import java.util.List;

public class BankSettingActivity extends BaseActivity {
    private ListView listView;
    /**
     * Bank cards plus one empty BankCard at the end that stands for the add row; the adapter
     * treats the last position as that row, so server cards are always inserted before it.
     */
    List<BankCard> cards;
    BankCardAdapter adapter;
    /**
     * Action chosen by the last row click; verifyPassword reads it after the server accepts the
     * password.
     */
    BankAction pendingAction;
    /**
     * Position in cards of the row last clicked; picks the card for details or unbind, and is the
     * index removed from cards after a successful unbind.
     */
    int selectedIndex;
    /**
     * Created once by showPwdDialog and reused on later calls, with its arguments reset each time.
     */
    PwdInputDialogFragment pwdDialog;
    /**
     * Static, so it outlives this instance; verifyPassword sets it from every entry, even one
     * rejected for length, and clears it to empty when the server rejects it. unbindCard and the
     * details screen send it on.
     */
    static String payPassword;
    /**
     * Non-null only while a dialog built by showErrorDialog is pending; both of its buttons set it
     * back to null.
     */
    InputPwdErrorDialogFragment errorDialog;
    /**
     * Taken from the card-list response; 0 makes showPwdDialog ask the user to set a password, and
     * it stays 0 until a list load succeeds.
     */
    int hasTranPwd;

    /**
     * Opens this screen without extras, so BaseActivity keeps the userId and thirdToken stored by
     * an earlier activity.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BankSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_e_activity_bank_setting;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.my_bank_title));
        // Seeds the list with the add-row placeholder so the adapter has a row before any data
        // arrives.
        cards = new ArrayList<>();
        cards.add(new BankCard());
        adapter = new BankCardAdapter();
        listView.setAdapter(adapter);


        // The loading dialog is closed by loadCards' callbacks; the fetch itself starts in onStart
        // through reloadCards, which runs after this method.
        DialogDisplay.getInstance().dialogLoading(this, "加载中...", this);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Rejects entries that are empty or not six characters with a toast, then checks the password
     * with the server. On success it runs pendingAction with the card at selectedIndex and
     * dismisses the password dialog; on rejection it clears the entry and payPassword, dismisses
     * the dialog and, if the server sent a message, shows the type 2 error dialog (retry or forgot
     * password).
     */
    private void verifyPassword(final GridPasswordView pswView) {
        String pwdStr = pswView.getPassWord();
        payPassword = pwdStr;
        if (StringUtil.isEmpty(pwdStr) || pwdStr.length() != 6) {
            ToastUtil.showToast(context, getString(R.string.set_pwd_error));
            return;
        }
        DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_e_loading), this);
        HttpManager.checkPayPassword(context, userId, thirdToken, pwdStr,
                new OkHttpModelCallBack<PwdCheckResponse>() {
                    @Override
                    public void onSuccess(PwdCheckResponse model) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        // A null model is handled like a network error.
                        if (model == null) {
                            ToastUtil.showToast(context, getString(R.string.net_error_l));
                        } else {
                            // Read before checking success, so selectedIndex must still be in
                            // range. For addCard it points at the add row itself, and the value is
                            // unused.
                            BankCard ban = cards.get(selectedIndex);
                            if (model.isSuccess()) {
                                if (pendingAction == BankAction.cardDetails) {
                                    AddAccountActivity.startWithModel(BankSettingActivity.this, AccountMode.AccountDetails, ban, payPassword);
                                } else if (pendingAction == BankAction.addCard) {
                                    AddAccountActivity.start(BankSettingActivity.this, AccountMode.AddAccount);
                                } else if (pendingAction == BankAction.unbindCard) {
                                    unbindCard(ban);
                                }
                                // For unbindCard this dismisses the dialog right after the unbind
                                // request is sent, before its response arrives.
                                if (pwdDialog != null) {
                                    pwdDialog.dismiss();
                                }
                            } else {
                                pswView.clearPassword();
                                payPassword = "";
                                if (pwdDialog != null) {
                                    pwdDialog.dismiss();
                                }
                                // With an empty respmsg no error dialog appears, and the password
                                // dialog is already gone.
                                if (StringUtil.isNotEmpty(model.respmsg)) {
                                    showErrorDialog(model.respmsg, "取消", "忘记密码", 2);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        // The password dialog is not dismissed on a network failure, so the user
                        // can enter the password again.
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                    }
                });
    }

    /**
     * Shows a two-button dialog. Type 1 sends the right button to SetPayPwdActivity; any other
     * type sends it to phone verification for password retrieval, and type 2 also makes the left
     * button reopen the password dialog. If a dialog is already pending it is shown again with its
     * first message and type, and these arguments are ignored.
     */
    final void showErrorDialog(String errMsg, String left, String right, final int type) {
        if (errorDialog == null) {
            errorDialog = DialogDisplay.getInstance().dialogLeftAndRight(context, errMsg, left, right, new InputPwdErrorDialogFragment.InputPwdErrorListener() {
                @Override
                public void onLeft() {
                    errorDialog.dismiss();
                    if (type == 2) {
                        showPwdDialog();
                    }
                    // Clearing the field lets the next call build a dialog with new text and type.
                    errorDialog = null;
                }

                @Override
                public void onRight() {
                    errorDialog.dismiss();
                    if (type == 1) {
                        SetPayPwdActivity.start(BankSettingActivity.this);
                    } else {
                        // The mobile number comes from preferences, defaulting to an empty string
                        // when none is stored.
                        AccountInfoModel accountInfos = new AccountInfoModel();
                        accountInfos.mobileNo = SPManager.getInstance().getString(
                                BankSettingActivity.this, "mobileNo", "");
                        PhoneVerificationActivity.start(BankSettingActivity.this, VerificationType.RetrievePsw,
                                accountInfos);
                    }

                    errorDialog = null;
                }
            });
        }
        errorDialog.show(getSupportFragmentManager(), "input_pwd_error");
    }

    /**
     * Two view types: type 1 for the last position, the add row, and type 0 for card rows.
     */
    class BankCardAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return cards == null ? 0 : cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards == null ? null : cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with two server cards, cards has size 3, so positions 0 and 1 are cards
            // (type 0) and position 2 is the add row (type 1).
            return position == cards.size() - 1 ? 1 : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                final BankCard bankCard = cards.get(position);
                ViewHolder holder = ViewHolder.get(context, convertView, parent,
                        R.layout.jrmf_e_item_setting_bank_cark_list, position);

                LinearLayout ll_item_root = (LinearLayout) holder.getView(R.id.ll_item_root);
                ImageView ivBankCardLogo = (ImageView) holder.getView(R.id.iv_bankCardLogo);
                TextView tvBankCardName = (TextView) holder.getView(R.id.tv_bankCardName);
                TextView tvBankCardNum = (TextView) holder.getView(R.id.tv_bankCardNum);
                TextView tv_unbind = (TextView) holder.getView(R.id.tv_unbind);
                TextView tv_detail = (TextView) holder.getView(R.id.tv_detail);

                if (StringUtil.isNotEmpty(bankCard.logoUrl)) {
                    ivBankCardLogo.setTag(bankCard.logoUrl);
                    ImageLoadUtil.getInstance().loadImage(ivBankCardLogo, bankCard.logoUrl);
                }

                tvBankCardName.setText(bankCard.bankName);
                tvBankCardNum.setText("尾号(" + StringUtil.getAfterFour(bankCard.accountId) + ")");
                ll_item_root.setBackgroundDrawable(DrawableUtil.generateDrawable(context, "#157efb", 6));

                // Each button stores this row's position and its action before opening the
                // password dialog, because verifyPassword reads both only after the server check.
                tv_unbind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = position;
                        pendingAction = BankAction.unbindCard;
                        showPwdDialog();

                    }
                });

                tv_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = position;
                        pendingAction = BankAction.cardDetails;
                        showPwdDialog();

                    }
                });


                return holder.getConvertView();
            } else {
                ViewHolder holder = ViewHolder.get(context, convertView, parent,
                        R.layout.jrmf_e_item_add_bank_card, position);

                LinearLayout ll_add_card = (LinearLayout) holder.getView(R.id.ll_add_card);

                ll_add_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectedIndex points at the add row itself. The add action doesn't use it.
                        selectedIndex = position;
                        pendingAction = BankAction.addCard;
                        showPwdDialog();
                    }
                });

                return holder.getConvertView();
            }

        }
    }


    /**
     * Fetches the card list and closes the loading dialog on every outcome. On success it records
     * hasTranPwd and inserts server cards at index 0, keeping the placeholder last; it does not
     * clear cards itself, which is why reloadCards clears the list before calling it.
     */
    private void loadCards() {
        HttpManager.getBankCardList(context, userId, thirdToken, new OkHttpModelCallBack<BankCardListResponse>() {
            @Override
            public void onSuccess(BankCardListResponse model) {
                DialogDisplay.getInstance().dialogCloseLoading(BankSettingActivity.this);
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else {
                    if (model.isSuccess()) {
                        hasTranPwd = model.isHasTranPwd;
                        if (model.cardList != null && model.cardList.size() > 0) {
                            cards.addAll(0, model.cardList);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failed response shows the server message and leaves the list as it
                        // was, still holding the placeholder.
                        ToastUtil.showToast(context, model.respmsg);
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                DialogDisplay.getInstance().dialogCloseLoading(BankSettingActivity.this);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }
        });
    }

    /**
     * When hasTranPwd is 0 it shows the type 1 dialog that leads to setting a password. Otherwise
     * it shows the password dialog, building it and its listener only on first use and afterwards
     * only resetting the same arguments.
     */
    final void showPwdDialog() {
        if (hasTranPwd == 0) {
            showErrorDialog(getString(R.string.not_set_psw), "取消", "去设置", 1);
        } else {
            if (pwdDialog == null) {
                pwdDialog = new PwdInputDialogFragment();
                Bundle args = new Bundle();
                args.putInt("fromKey", 3);
                args.putString("msg", getString(R.string.please_psw));
                pwdDialog.setArguments(args);
                pwdDialog.setListener(new PwdInputDialogFragment.OnPwdInputListener() {
                    @Override
                    public void forgetPwd() {
                        AccountInfoModel accountInfos = new AccountInfoModel();
                        accountInfos.mobileNo = SPManager.getInstance().getString(
                                BankSettingActivity.this, "mobileNo", "");
                        PhoneVerificationActivity.start(BankSettingActivity.this, VerificationType.RetrievePsw,
                                accountInfos);
                    }

                    @Override
                    public void onFinish(GridPasswordView gpv) {
                        // Hides the keyboard before the finished entry is verified.
                        KeyboardUtil.hideKeyboard(BankSettingActivity.this);
                        verifyPassword(gpv);
                    }
                });
            } else {
                Bundle args = new Bundle();
                args.putInt("fromKey", 3);
                args.putString("msg", getString(R.string.please_psw));
                pwdDialog.setArguments(args);
            }

            pwdDialog.show(getSupportFragmentManager(), "input_pwd");
        }
    }

    /**
     * Rebuilds the list as only the add-row placeholder, then refetches from the server.
     */
    public void reloadCards() {
        cards.clear();
        cards.add(new BankCard());
        loadCards();
    }

    @Override
    protected void onStart() {
        super.onStart();
        reloadCards();
    }

    /**
     * Sends the unbind request with the card id and the stored payPassword. On success it removes
     * the card at selectedIndex, dismisses the password dialog, asks a registered
     * MyeWalletActivity to refresh and reloads the list from the server.
     */
    protected void unbindCard(BankCard bankCard) {
        if (cards == null || cards.size() <= 0 || bankCard == null) {
            return;
        }

        DialogDisplay.getInstance().dialogLoading(this, "解绑中...", this);
        HttpManager.unbindBankCard(context, userId, thirdToken, bankCard.id, payPassword,
                new OkHttpModelCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel model) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        if (model == null) {
                            ToastUtil.showToast(context, getString(R.string.net_error_l));
                        } else {
                            if (model.isSuccess()) {
                                ToastUtil.showToast(context, getString(R.string.unbind_suc));
                                cards.remove(selectedIndex);
                                adapter.notifyDataSetChanged();
                                pwdDialog.dismiss();
                                // findActivity searches the registry that BaseActivity.onCreate
                                // fills; it returns null when no such activity is registered.
                                MyeWalletActivity main = CusActivityManager.getInstance().findActivity(MyeWalletActivity.class);
                                if (main != null)
                                    main.refresh();
                                reloadCards();
                            } else {
                                // For the response status R0012 the server message is shown as a
                                // long toast and the type 2 error dialog opens with empty texts.
                                if ("R0012".equals(model.respstat)) {
                                    ToastUtil.showLongToast(context, model.respmsg);
                                    showErrorDialog("", "", "", 2);
                                    pwdDialog.dismiss();
                                } else {
                                    ToastUtil.showToast(context, model.respmsg);
                                }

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
