/*
 * Posted by DepositCallBack one second after a successful withdrawal; it finishes the activity
 * that hosts the deposit fragment.
 */
package com.velnetor.walletlib.deposit;

class FinishRunnable implements Runnable {
    final DepositCallBack depositCallBack;

    FinishRunnable(DepositCallBack depositCallBack) {
        this.depositCallBack = depositCallBack;
    }

    @Override
    public void run() {
        depositCallBack.depositFragment.fromActivity.finish();
    }
}
