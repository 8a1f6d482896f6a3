/*
 * Handles the reply to the withdraw request. On success it refreshes an open MyWalletActivity,
 * closes the password dialog, and finishes the activity one second later through FinishRunnable,
 * so the success toast is seen first. On a server error it shows the message and clears the
 * entered password so it can be typed again.
 */
package com.velnetor.walletlib.deposit;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.manager.CusActivityManager;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.http.model.BaseModel;
import com.velnetor.walletlib.ui.MyWalletActivity;

class DepositCallBack extends OkHttpModelCallBack<BaseModel> {
    final DepositFragment depositFragment;
    final GridPasswordView passwordView;

    DepositCallBack(DepositFragment depositFragment, GridPasswordView passwordView) {
        this.depositFragment = depositFragment;
        this.passwordView = passwordView;
    }

    @Override
    public void onSuccess(BaseModel baseModel) {
        DialogDisplay.getInstance().dialogCloseLoading(depositFragment.fromActivity);
        // A null model is reported the same way as a network failure.
        if (baseModel == null) {
            ToastUtil.showToast(depositFragment.fromActivity, depositFragment.getString(R.string.jrmf_w_net_error_l));
        } else if (baseModel.isSuccess()) {
            MyWalletActivity walletActivity = CusActivityManager.getInstance().findActivity(MyWalletActivity.class);
            if (walletActivity != null)
                walletActivity.refresh();
            ToastUtil.showToast(depositFragment.fromActivity, "提现成功");
            depositFragment.passwordDialog.dismiss();
            depositFragment.nextButton.postDelayed(new FinishRunnable(this), 1000);
        } else {
            ToastUtil.showToast(depositFragment.fromActivity, baseModel.respmsg);
            passwordView.clearPassword();
        }
    }

    @Override
    public void onFail(String errorMsg) {
        // A network failure leaves the password dialog and its entered digits as they are, so the
        // user can retry.
        DialogDisplay.getInstance().dialogCloseLoading(depositFragment.fromActivity);
        ToastUtil.showToast(depositFragment.fromActivity, depositFragment.getString(R.string.jrmf_w_net_error_l));
    }
}
