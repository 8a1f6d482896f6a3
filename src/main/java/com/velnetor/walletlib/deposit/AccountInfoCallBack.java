/*
 * Fills the withdrawal screen from the withdraw-info reply by writing straight into
 * DepositFragment's package-visible views and fields. On success it either shows the add-card
 * entry when no card is bound, or shows the first card and makes index 0 the selection. It then
 * sets the fee text, the withdraw limit and the province list that later steps read. The loading
 * dialog is closed before the finishing check, so it is dismissed even when the activity is
 * closing.
 */
package com.velnetor.walletlib.deposit;

import android.view.View;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ImageLoadUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.http.model.BankCard;
import com.velnetor.walletlib.http.model.WithdrawInfoResult;

class AccountInfoCallBack extends OkHttpModelCallBack<WithdrawInfoResult> {
    final DepositFragment depositFragment;

    AccountInfoCallBack(DepositFragment depositFragment) {
        this.depositFragment = depositFragment;
    }

    @Override
    public void onSuccess(WithdrawInfoResult withdrawInfoResult) {
        DialogDisplay.getInstance().dialogCloseLoading(depositFragment.fromActivity);
        if (depositFragment.fromActivity.isFinishing()) {
            return;
        }
        if (withdrawInfoResult == null) {
            ToastUtil.showToast(depositFragment.fromActivity, depositFragment.getString(R.string.jrmf_w_net_error_l));
        } else if (withdrawInfoResult.isSuccess()) {
            // An empty or missing list hides the card row and the limit text, and bankCardList is
            // not touched, so on a first load it stays null and getDeposit reports that no card is
            // bound.
            if (withdrawInfoResult.accountList == null || withdrawInfoResult.accountList.size() <= 0) {
                depositFragment.addCardLayout.setVisibility(View.VISIBLE);
                depositFragment.bankCardLayout.setVisibility(View.GONE);
                depositFragment.limitView.setVisibility(View.INVISIBLE);
            } else {
                depositFragment.bankCardList = withdrawInfoResult.accountList;
                depositFragment.addCardLayout.setVisibility(View.GONE);
                depositFragment.bankCardLayout.setVisibility(View.VISIBLE);
                // Type 1 needs a branch to be chosen, so its branch row is shown only once a card
                // exists.
                if (depositFragment.depositType == 1) { // 含开户支行
                    depositFragment.subBankLayout.setVisibility(View.VISIBLE);
                }
                BankCard bankCard = withdrawInfoResult.accountList.get(0);
                depositFragment.cardNameView.setText(bankCard.bankName);
                depositFragment.cardTypeView.setText(String.format(
                        depositFragment.getString(R.string.jrmf_w_card_des),
                        bankCard.bankCardNoDesc));
                if (StringUtil.isNotEmpty(bankCard.logo_url)) {
                    ImageLoadUtil.getInstance().loadImage(depositFragment.bankIconView,
                            bankCard.logo_url);
                }
                depositFragment.limitView.setVisibility(View.VISIBLE);
                depositFragment.selectedIndex = 0;  // 默认选中卡
                // setPwdStatus is updated only when at least one card exists; otherwise it keeps
                // its earlier value, which starts at 1.
                depositFragment.setPwdStatus = withdrawInfoResult.isSetPwd;
            }

            depositFragment.redeemDescInput.setText(withdrawInfoResult.redeemDesc);
            depositFragment.charge = withdrawInfoResult.charge;
            depositFragment.overTipView.setText(String.format(
                    depositFragment.getString(R.string.jrmf_w_charge),
                    depositFragment.charge));

            // 设置提现额度
            String text_limit = depositFragment.getString(R.string.jrmf_w_card_limit);
            // The limit is the smaller of balance and maxRedeemMoney, compared as doubles. For
            // example, balance 80 with max 500 gives 80, and balance 800 with max 500 gives 500;
            // equal values take maxRedeemMoney. A missing balance gives "0". balanceLimit keeps
            // the string, which checkOverMoney and getDeposit parse again.
            if (StringUtil.isNotEmpty(withdrawInfoResult.balance)) {
                if (StringUtil.string2double(withdrawInfoResult.balance) < StringUtil.string2double(withdrawInfoResult.maxRedeemMoney)) {
                    depositFragment.balanceLimit = withdrawInfoResult.balance;
                    depositFragment.limitView.setText(String.format(text_limit, withdrawInfoResult.balance));
                } else {
                    depositFragment.balanceLimit = withdrawInfoResult.maxRedeemMoney;
                    depositFragment.limitView.setText(String.format(text_limit,
                            withdrawInfoResult.maxRedeemMoney));

                }
            } else {
                depositFragment.balanceLimit = "0";
                depositFragment.limitView.setText(String.format(text_limit,
                        depositFragment.balanceLimit));
            }

            // Only type 0 shows the fee tip here; the tip text for other types was already set in
            // initData.
            if (depositFragment.depositType == 0) {  // 手续费提示
                String tip = String.format(
                        depositFragment.getString(R.string.jrmf_w_deposit_fee_tip),
                        withdrawInfoResult.charge);
                depositFragment.tipView.setText(tip);
            }

            depositFragment.provinceList = withdrawInfoResult.provinceList;
        } else {
            ToastUtil.showToast(depositFragment.fromActivity, withdrawInfoResult.respmsg);
        }
    }

    @Override
    public void onFail(String errorMsg) {
        DialogDisplay.getInstance().dialogCloseLoading(depositFragment.fromActivity);
        // Unlike onSuccess, this path also requires the fragment to be attached, because getString
        // reads the fragment's resources.
        if (depositFragment.fromActivity.isFinishing() || !depositFragment.isAdded()) {
            return;
        }
        ToastUtil.showToast(depositFragment.fromActivity, depositFragment.getString(R.string.jrmf_w_net_error_l));
    }
}
