/*
 * Each instance captures one list position at construction and, on click, calls
 * DepositFragment.selectedCard with 5 and that position, so every card row needs its own listener.
 */
package com.velnetor.ewalletlib.callbacks;

import android.view.View;

class CardItemClickListener implements View.OnClickListener {
    final DepositFragment fragment;
    final int position;

    CardItemClickListener(DepositFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.selectedCard(5, this.position);
    }
}
