/*
 * Handles the withdrawal request result for DepositFragment. On success it asks an open
 * MyeWalletActivity, if one is found, to refresh, closes the password dialog, starts
 * WithdrawSuccessActivity and finishes the current activity. A server rejection closes the dialog
 * and shows the message as a long toast. A null response or failure shows the network-error toast.
 */
package com.velnetor.ewalletlib.callbacks;

import android.content.Intent;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.http.model.BaseModel;
import com.velnetor.ewalletlib.ui.MyeWalletActivity;
import com.velnetor.ewalletlib.ui.WithdrawSuccessActivity;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.manager.CusActivityManager;
import com.velnetor.tools.utils.ToastUtil;

class WithdrawSuccessCallback extends OkHttpModelCallBack<BaseModel> {

    final DepositFragment fragment;

    WithdrawSuccessCallback(DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(String error) {
        // This path closes the loading dialog, like onSuccess.
        DialogDisplay.getInstance().dialogCloseLoading(fragment.fromActivity);
        ToastUtil.showToast(fragment.fromActivity, fragment.getString(R.string.net_error_l));
    }

    @Override
    public void onSuccess(BaseModel response) {
        DialogDisplay.getInstance().dialogCloseLoading(fragment.fromActivity);
        if (null == response) {
            ToastUtil.showToast(fragment.fromActivity, fragment.getString(R.string.net_error_l));
        } else {
            if (response.isSuccess()) {
                // Looked up through CusActivityManager; when no such activity is open, the refresh
                // is skipped.
                MyeWalletActivity activity = CusActivityManager.getInstance().findActivity(MyeWalletActivity.class);
                if (activity != null) {
                    activity.refresh();
                }
                // pwdDialog is dismissed on both result branches, so it must be set before this
                // request is sent.
                fragment.pwdDialog.dismiss();
                fragment.getActivity().startActivity(new Intent(fragment.getActivity(), WithdrawSuccessActivity.class));
                // Finishing after startActivity leaves the success screen in place of the current
                // one.
                fragment.getActivity().finish();
            } else {
                fragment.pwdDialog.dismiss();
                ToastUtil.showLongToast(fragment.getActivity(), response.respmsg);
            }
        }
    }
}
