/*
 * Watches the amount field and hands each new text to DepositFragment.checkOverMoney, which warns
 * when the amount exceeds the limit. The before and after hooks do nothing.
 */
package com.velnetor.walletlib.deposit;

import android.text.Editable;
import android.text.TextWatcher;

class MoneyTextWatcher implements TextWatcher {
    final DepositFragment depositFragment;

    MoneyTextWatcher(DepositFragment depositFragment) {
        this.depositFragment = depositFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        depositFragment.checkOverMoney(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
