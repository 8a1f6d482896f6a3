/*
 * Buttons of the fee confirmation dialog. The right button closes it and opens the payment
 * password dialog; the left button only closes it.
 */
package com.velnetor.walletlib.deposit;

import com.velnetor.tools.fragment.InputPwdErrorDialogFragment;

class DepositErrorListener implements InputPwdErrorDialogFragment.InputPwdErrorListener {
    final DepositFragment depositFragment;

    DepositErrorListener(DepositFragment depositFragment) {
        this.depositFragment = depositFragment;
    }

    @Override
    public void onRight() {
        depositFragment.feeDialog.dismiss();
        depositFragment.showDialog();
    }

    @Override
    public void onLeft() {
        depositFragment.feeDialog.dismiss();
    }
}
