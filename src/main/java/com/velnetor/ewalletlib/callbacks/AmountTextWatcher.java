/*
 * Calls the DepositFragment's checkOverMoney with the whole new text on every change, from
 * onTextChanged; the other two callbacks are empty.
 */
package com.velnetor.ewalletlib.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes each change of the amount to the fragment's over-limit warning.
 */
class AmountTextWatcher implements TextWatcher {
    /**
     * Has no null check, so the fragment must be given.
     */
    final DepositFragment fragment;

    AmountTextWatcher(DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.checkOverMoney(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
