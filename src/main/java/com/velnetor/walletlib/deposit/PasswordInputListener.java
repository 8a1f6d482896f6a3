/*
 * Reacts to the payment password dialog. A completed password hides the keyboard and sends the
 * withdrawal request with that password view. The forgot-password action opens the password
 * recovery screen, passing true.
 */
package com.velnetor.walletlib.deposit;

import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.velnetor.walletlib.ui.GetPwdActivity;

class PasswordInputListener implements PasswordDialogFragment.PasswordListener {
    final DepositFragment depositFragment;

    PasswordInputListener(DepositFragment depositFragment) {
        this.depositFragment = depositFragment;
    }

    @Override
    public void onFinish(GridPasswordView pwdView) {
        KeyboardUtil.hideKeyboard(depositFragment.fromActivity);
        depositFragment.reqDeposit(pwdView);
    }

    @Override
    public void forgetPwd() {
        GetPwdActivity.start(depositFragment.fromActivity, true);
    }
}
