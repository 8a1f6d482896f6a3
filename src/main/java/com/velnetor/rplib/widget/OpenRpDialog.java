/*
 * Dialog for opening a red packet. The constructor fills in the sender's name and avatar from a
 * model the caller already fetched, and picks one of three states by envelopeStatus; only status 0
 * shows the open button. Tapping it calls HttpManager.groupGrab with the stored user and envelope
 * data. Success closes the dialog and passes the new status to the callback; a refusal replaces
 * the tips with the server message and hides the button for good.
 */
package com.velnetor.rplib.widget;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnetor.rplib.R;
import com.velnetor.rplib.http.HttpManager;
import com.velnetor.rplib.http.model.OpenRpModel;
import com.velnetor.rplib.utils.callback.GrabRpCallBack;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ImageLoadUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;

/**
 * 拆红包框：可以拆时显示“開”按钮，已领过或已领完时只显示提示
 */
public class OpenRpDialog extends Dialog implements View.OnClickListener {

    /**
     * Used as the request context and also for string resources and toasts.
     */
    private final FragmentActivity activity;
    private final String userId;
    private final String userName;
    private final String userIcon;
    private final String envelopeId;
    private final GrabRpCallBack callBack;
    private final TextView openView;
    private final TextView tipsView;

    public OpenRpDialog(FragmentActivity activity, String userId, String userName, String userIcon, String envelopeId,
                        OpenRpModel model, GrabRpCallBack callBack) {
        super(activity, R.style.jrmf_rp_dialog);
        this.activity = activity;
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.envelopeId = envelopeId;
        this.callBack = callBack;
        setContentView(R.layout.jrmf_rp_dialog_open_rp);

        ImageView avatarView = (ImageView) findViewById(R.id.iv_avatar);
        // With no sender avatar, the image view keeps whatever its layout sets.
        if (StringUtil.isNotEmpty(model.sendAvatar)) {
            ImageLoadUtil.getInstance().loadImage(avatarView, model.sendAvatar);
        }
        ((TextView) findViewById(R.id.tv_name)).setText(model.sendName);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        openView = (TextView) findViewById(R.id.tv_open);
        findViewById(R.id.iv_close).setOnClickListener(this);
        openView.setOnClickListener(this);

        // Status 0 shows the summary and the open button. Status 3 shows the jrmf_rp_received
        // text, and every other value shows jrmf_rp_finished, both without the button.
        if (model.envelopeStatus == 0) {
            tipsView.setText(model.summary);
            openView.setVisibility(View.VISIBLE);
        } else if (model.envelopeStatus == 3) {
            tipsView.setText(activity.getString(R.string.jrmf_rp_received));
            openView.setVisibility(View.GONE);
        } else {
            tipsView.setText(activity.getString(R.string.jrmf_rp_finished));
            openView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_open) {
            // 防止重复点击
            openView.setEnabled(false);
            HttpManager.groupGrab(activity, userId, userName, userIcon, envelopeId, new OkHttpModelCallBack<OpenRpModel>() {
                @Override
                public void onSuccess(OpenRpModel model) {
                    // Re-enabled on every outcome, though on success the dialog is dismissed right
                    // after.
                    openView.setEnabled(true);
                    if (model.isSuccess()) {
                        dismiss();
                        if (callBack != null) {
                            // The status passed on comes from the grab response, not from the
                            // model given to the constructor.
                            callBack.grabRpResult(model.envelopeStatus);
                        }
                    } else {
                        // 被别人抢完等情况：显示原因，不能再拆
                        tipsView.setText(model.respmsg);
                        openView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFail(String error) {
                    // After a network error the button stays visible and enabled, so the user can
                    // tap again.
                    openView.setEnabled(true);
                    ToastUtil.showToast(activity, activity.getString(R.string.network_error));
                }
            });
        }
    }
}
