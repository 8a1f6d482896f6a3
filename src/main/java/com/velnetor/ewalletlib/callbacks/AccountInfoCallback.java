/*
 * Handles the bank account lookup result for DepositFragment and writes it straight into the
 * fragment's views and fields. On success it shows either the bound card or the add-card entry,
 * records the selected card id and the has-transaction-password flag, and works out the withdrawal
 * ceiling shown in limitText and kept in maxAmount. Other fragment code reads those fields later.
 * A failure, a null response or a server rejection only closes the loading dialog and shows a
 * toast.
 */
package com.velnetor.ewalletlib.callbacks;

import android.view.View;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.http.model.BankAccountResponse;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ImageLoadUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;

class AccountInfoCallback extends OkHttpModelCallBack<BankAccountResponse> {
    final DepositFragment fragment;

    AccountInfoCallback(DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(String error) {
        // The loading dialog is closed before the finishing check, so it is dismissed even when
        // the activity is already going away.
        DialogDisplay.getInstance().dialogCloseLoading(fragment.fromActivity);
        if (fragment.fromActivity.isFinishing() || !fragment.isAdded()) {
            return;
        }
        ToastUtil.showToast(fragment.fromActivity, fragment.getString(R.string.net_error_l));
    }

    @Override
    public void onSuccess(BankAccountResponse response) {
        DialogDisplay.getInstance().dialogCloseLoading(fragment.fromActivity);
        if (fragment.fromActivity.isFinishing()) {
            return;
        }
        if (response == null) {
            ToastUtil.showToast(fragment.fromActivity, fragment.getString(R.string.net_error_l));
            return;
        }
        if (response.isSuccess()) {
            // loadHttpData runs on every successful response, before the card branch is chosen.
            fragment.loadHttpData();
            // Only the value 1 shows the card panel; any other value, 0 included, takes the
            // add-card branch.
            if (response.isAccount == 1) {
                fragment.addCardLayout.setVisibility(View.GONE);
                fragment.bankCardLayout.setVisibility(View.VISIBLE);
                fragment.cardNameText.setText(response.bankName);
                // The card_des format string receives whatever StringUtil.getAfterFour returns for
                // accountId.
                fragment.cardTypeText.setText(String.format(fragment.getString(R.string.card_des), StringUtil.getAfterFour(response.accountId)));
                //加载显示银行logo
                if (StringUtil.isNotEmpty(response.logoUrl)) {
                    ImageLoadUtil.getInstance().loadImage(fragment.bankIconView, response.logoUrl);
                }
                fragment.limitText.setVisibility(View.VISIBLE);
                //设置默认取一张银行卡
                fragment.selectedPosition = 0;
                // With a card shown, the default selection is position 0 and the server's card id,
                // so a withdrawal can proceed without the user picking a card.
                fragment.selectedCardId = response.id;
                fragment.isSetPwd = response.isHasTranPwd;
            } else {
                fragment.addCardLayout.setVisibility(View.VISIBLE);
                fragment.bankCardLayout.setVisibility(View.GONE);
                fragment.limitText.setVisibility(View.INVISIBLE);
                // The password flag is copied on both branches, so it is set whether or not a card
                // is bound.
                fragment.isSetPwd = response.isHasTranPwd;
            }
            fragment.moneyTimeEdit.setText(response.arriveDate);
            String format = fragment.getString(R.string.card_limit);
            if (StringUtil.isNotEmpty(response.balance)) {
                // maxAmount takes the smaller of balance and arriveMoney and keeps its original
                // string. Balance 50.00 against arriveMoney 200 gives 50.00. Balance 300 gives
                // 200. Equal values take arriveMoney.
                if (StringUtil.string2double(response.balance) < StringUtil.string2double(response.arriveMoney)) {
                    fragment.maxAmount = response.balance;
                    fragment.limitText.setText(String.format(format, response.balance));
                } else {
                    fragment.maxAmount = response.arriveMoney;
                    fragment.limitText.setText(String.format(format, response.arriveMoney));
                }
            } else {
                // An empty balance forces the ceiling to "0", whatever arriveMoney holds.
                fragment.maxAmount = "0";
                fragment.limitText.setText(String.format(format, fragment.maxAmount));
            }
        } else {
            // A server rejection shows its message and leaves every view and field unchanged.
            ToastUtil.showToast(fragment.fromActivity, response.respmsg);
        }
    }
}
