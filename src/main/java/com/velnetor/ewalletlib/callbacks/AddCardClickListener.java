/*
 * Forwards a click on the add-card area to DepositFragment.selectedCard with 4 and -1, where -1
 * fills the position argument.
 */
package com.velnetor.ewalletlib.callbacks;

import android.view.View;

class AddCardClickListener implements View.OnClickListener {
    final DepositFragment fragment;

    AddCardClickListener(DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectedCard(4, -1);
    }
}
