/*
 * Relays completion from the panel's GridPasswordView to the panel's pwdInputListener, passing the
 * view rather than the typed string. Per-keystroke changes are ignored.
 */
package com.velnetor.ewalletlib.callbacks;

import com.velnetor.tools.view.passwordview.GridPasswordView;

class PasswordChangeListener implements GridPasswordView.OnPasswordChangedListener {
    final PwdInputDialogFragment panel;

    PasswordChangeListener(PwdInputDialogFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onTextChanged(String psw) {

    }

    @Override
    public void onInputFinish(String psw) {
        // pwdInputListener must be set before the last digit is entered, since it is dereferenced
        // here.
        panel.pwdInputListener.onFinish(panel.passwordView);
    }
}
