/*
 * Receives the bank card list response for DepositFragment and adds the returned cards to the
 * fragment's cardList. The loading dialog is closed first on every path. A failure, a null
 * response or a rejection only shows a toast.
 */
package com.velnetor.ewalletlib.callbacks;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.http.model.BankCardListResponse;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ToastUtil;

class CardListCallback extends OkHttpModelCallBack<BankCardListResponse> {
    final DepositFragment fragment;

    CardListCallback(DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(String error) {
        DialogDisplay.getInstance().dialogCloseLoading(fragment.getActivity());
        ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.net_error_l));

    }

    @Override
    public void onSuccess(BankCardListResponse response) {
        DialogDisplay.getInstance().dialogCloseLoading(fragment.getActivity());
        if (response == null) {
            ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.net_error_l));
        } else {
            if (response.isSuccess()) {
                if (response.cardList != null && response.cardList.size() > 0) {
                    // Inserting at index 0 puts the new cards ahead of anything cardList already
                    // holds, in response order. A null or empty list leaves cardList as it was. No
                    // adapter is notified here.
                    fragment.cardList.addAll(0, response.cardList);
                }
            } else {
                ToastUtil.showToast(fragment.getActivity(), response.respmsg);
            }
        }
    }
}
