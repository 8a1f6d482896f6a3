/*
 * Answers the password input dialog for DepositFragment. Forgot-password opens phone verification
 * in password-retrieval mode, with the mobile number stored under "mobileNo" in SPManager, or an
 * empty string when none is stored. A completed entry hides the keyboard and passes the password
 * view to fragment.verifyPsw.
 */
package com.velnetor.ewalletlib.callbacks;

import com.velnetor.ewalletlib.http.model.AccountInfoModel;
import com.velnetor.ewalletlib.constants.VerificationType;
import com.velnetor.ewalletlib.ui.PhoneVerificationActivity;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.view.passwordview.GridPasswordView;

class PasswordActionListener implements PwdInputDialogFragment.OnPwdInputListener {
    final DepositFragment fragment;

    PasswordActionListener(DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void forgetPwd() {
        AccountInfoModel accountModel = new AccountInfoModel();
        accountModel.mobileNo = SPManager.getInstance().getString(fragment.getActivity(), "mobileNo", "");
        PhoneVerificationActivity.start(fragment.getActivity(), VerificationType.RetrievePsw, accountModel);
    }

    @Override
    public void onFinish(GridPasswordView pswView) {
        KeyboardUtil.hideKeyboard(fragment.getActivity());
        fragment.verifyPsw(pswView);
    }
}
