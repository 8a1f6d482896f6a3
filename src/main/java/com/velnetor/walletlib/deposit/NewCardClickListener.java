/*
 * Click handler for the add-card row at the end of the card picker. It calls selectedCard with
 * type 4 and index -1, which opens the add-card screen.
 */
package com.velnetor.walletlib.deposit;

import android.view.View;

class NewCardClickListener implements View.OnClickListener {
    final DepositFragment depositFragment;

    NewCardClickListener(DepositFragment depositFragment) {
        this.depositFragment = depositFragment;
    }

    @Override
    public void onClick(View v) {
        depositFragment.selectedCard(4, -1);
    }
}
