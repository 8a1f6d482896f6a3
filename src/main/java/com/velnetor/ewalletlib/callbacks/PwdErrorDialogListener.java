/*
 * Handles the two buttons of DepositFragment's password-error dialog. The left button only closes
 * it. The right button closes it and then opens password setup when type is 1, or phone
 * verification for password retrieval for any other type. Both buttons set fragment.errorDialog to
 * null afterwards, so the field must still be set when either button fires.
 */
package com.velnetor.ewalletlib.callbacks;

import com.velnetor.ewalletlib.http.model.AccountInfoModel;
import com.velnetor.ewalletlib.constants.VerificationType;
import com.velnetor.ewalletlib.ui.PhoneVerificationActivity;
import com.velnetor.ewalletlib.ui.SetPayPwdActivity;
import com.velnetor.tools.fragment.InputPwdErrorDialogFragment;
import com.velnetor.tools.utils.SPManager;

class PwdErrorDialogListener implements InputPwdErrorDialogFragment.InputPwdErrorListener {
    final DepositFragment fragment;
    final int type;

    PwdErrorDialogListener(DepositFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onLeft() {
        fragment.errorDialog.dismiss();
        fragment.errorDialog = null;
    }

    @Override
    public void onRight() {
        fragment.errorDialog.dismiss();
        //设置密码
        if (type == 1) {
            SetPayPwdActivity.start(fragment.getActivity());
        } else {
            AccountInfoModel accountModel = new AccountInfoModel();
            accountModel.mobileNo = SPManager.getInstance().getString(fragment.getActivity(), "mobileNo", "");
            PhoneVerificationActivity.start(fragment.getActivity(), VerificationType.RetrievePsw, accountModel);
        }
        // Cleared only after the next screen has started, so errorDialog stays non-null until this
        // point.
        fragment.errorDialog = null;
    }
}
