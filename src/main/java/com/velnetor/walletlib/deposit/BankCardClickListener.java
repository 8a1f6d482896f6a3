/*
 * Click handler for one bound-card row in the card picker sheet. It passes type 5 and the row's
 * index to DepositFragment.selectedCard, which updates the shown card.
 */
package com.velnetor.walletlib.deposit;

import android.view.View;

class BankCardClickListener implements View.OnClickListener {
    final DepositFragment depositFragment;
    final int cardIndex;

    BankCardClickListener(DepositFragment depositFragment, int cardIndex) {
        this.depositFragment = depositFragment;
        this.cardIndex = cardIndex;
    }

    @Override
    public void onClick(View v) {
        depositFragment.selectedCard(5, cardIndex);
    }
}
