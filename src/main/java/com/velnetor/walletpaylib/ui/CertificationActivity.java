/*
 * Collects a real name and an ID card number, checks them locally, and passes them to
 * SetPwdActivity in the FAKEAUTH state so that a payment password can be set next. No request is
 * sent from this screen. The title-bar back arrow and the system back key both open the same
 * quit-confirmation dialog. That dialog is built once and reused.
 */
package com.velnetor.walletpaylib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.fragment.InputPwdErrorDialogFragment;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.widget.NoEmojiEditText;
import com.velnetor.walletpaylib.widget.TitleBar;

public class CertificationActivity extends BaseActivity {
    private TitleBar titleBar;
    private Button nextButton;
    private NoEmojiEditText nameEdit;
    private NoEmojiEditText idCardEdit;
    /**
     * Created lazily by showQuitDialog and kept afterwards, so repeated back presses show the same
     * fragment instead of building a new one each time.
     */
    InputPwdErrorDialogFragment quitDialog;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CertificationActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_wp_activity_certification;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.actionbar);
        nameEdit = (NoEmojiEditText) findViewById(R.id.cet_name);
        idCardEdit = (NoEmojiEditText) findViewById(R.id.cet_idCardNum);
        nextButton = (Button) findViewById(R.id.btn_next);
        // Opens the soft keyboard on the name field so the user can start typing at once.
        KeyboardUtil.popInputMethod(nameEdit);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("实名认证");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            showQuitDialog();
        } else if (id == R.id.btn_next) {
            submit();
        }
    }

    /**
     * Checks run in on-screen order and stop at the first failure, so only one toast is shown. The
     * name only has to be non-empty after trim, while the ID card must pass StringUtil.isIDCard.
     */
    private void submit() {
        String name = nameEdit.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_name_error));
            return;
        }
        String idCard = idCardEdit.getText().toString().trim();
        if (!StringUtil.isIDCard(idCard)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_id_card_error));
            return;
        }
        SetPwdActivity.startWithUserInfo(this, name, idCard, SetPwdState.FAKEAUTH);
    }

    private void showQuitDialog() {
        if(quitDialog == null){
            // The anonymous listener reads the quitDialog field rather than a local. The field is
            // assigned before show is called, so it is set by the time either button can be
            // pressed.
            quitDialog = DialogDisplay.getInstance().dialogLeftAndRight(context,
                    "您确定放弃实名认证吗？",
                    "确定", "取消",
                    new InputPwdErrorDialogFragment.InputPwdErrorListener() {
                @Override
                public void onRight() {
                    quitDialog.dismiss();
                }

                @Override
                public void onLeft() {
                    // The left button ("确定") confirms leaving: it dismisses the dialog and then
                    // finishes the activity. The right button only dismisses the dialog and keeps
                    // the user on this screen.
                    quitDialog.dismiss();
                    finish();
                }
            });
        }
        quitDialog.show(getSupportFragmentManager(), "quit_auth");
    }

    /**
     * Overridden so that the system back key cannot skip the confirmation. The activity closes
     * only through the dialog's left button.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }
}
