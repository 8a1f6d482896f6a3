/*
 * Handles the payment-password check for DepositFragment. On success it continues the action
 * stored in fragment.payAction. For AddAccount it opens AddAccountActivity. For withdraw it sends
 * the withdrawal request with the amount in moneyEdit and the password captured at construction.
 * It then closes the password dialog. On rejection it clears the grid input, closes the dialog
 * and, if the server sent a message, shows an error dialog with cancel and forgot-password
 * buttons.
 */
package com.velnetor.ewalletlib.callbacks;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.constants.AccountMode;
import com.velnetor.ewalletlib.http.model.PwdCheckResponse;
import com.velnetor.ewalletlib.ui.AddAccountActivity;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.passwordview.GridPasswordView;

class DepositCallback extends OkHttpModelCallBack<PwdCheckResponse> {
    final DepositFragment fragment;
    final GridPasswordView passwordView;
    final String password;

    /**
     * The typed password is kept so the withdrawal request can reuse it after verification
     * succeeds.
     */
    DepositCallback(DepositFragment fragment, String password, GridPasswordView passwordView) {
        this.fragment = fragment;
        this.password = password;
        this.passwordView = passwordView;
    }

    @Override
    public void onFail(String error) {
        DialogDisplay.getInstance().dialogCloseLoading(fragment.getActivity());
        ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.net_error_l));
    }

    @Override
    public void onSuccess(PwdCheckResponse response) {
        DialogDisplay.getInstance().dialogCloseLoading(fragment.getActivity());
        if (response == null) {
            ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.net_error_l));
        } else {
            if (response.isSuccess()) {
                // A payAction other than these two only dismisses the dialog.
                if (fragment.payAction == AccountMode.AddAccount) {
                    AddAccountActivity.start(fragment.fromActivity, AccountMode.AddAccount);
                } else if (fragment.payAction == AccountMode.withdraw) {
                    //余额提现申请
                    fragment.reqDeposit(fragment.moneyEdit.getText().toString(), password);
                }
                if (null != fragment.pwdDialog) {
                    fragment.pwdDialog.dismiss();
                }
            } else {
                // The grid is cleared before the dialog closes, so no entered digits remain in the
                // view.
                passwordView.clearPassword();
                if (null != fragment.pwdDialog) {
                    fragment.pwdDialog.dismiss();
                }
                if (StringUtil.isNotEmpty(response.respmsg)) {
                    // The type 2 goes to showErrorDialog unchanged. An empty message skips the
                    // error dialog entirely.
                    fragment.showErrorDialog(response.respmsg, "取消", "忘记密码", 2);
                }
            }
        }
    }
}
