/*
 * Static entry points for group red packets; the class holds no state. Sending is a round trip:
 * sendGroupEnvelopeForResult starts SendGroupEnvelopesActivity with fixed extra keys, and after
 * that page finishes, getEnvelopeInfo reads the EnvelopeBean it stored under "envelopeInfo".
 * Opening is asynchronous: openGroupRp shows a loading dialog, asks the server for the packet's
 * status, and shows OpenRpDialog only when that status reply is a success.
 */
package com.velnetor.rplib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.velnetor.rplib.bean.EnvelopeBean;
import com.velnetor.rplib.http.HttpManager;
import com.velnetor.rplib.http.model.OpenRpModel;
import com.velnetor.rplib.ui.SendGroupEnvelopesActivity;
import com.velnetor.rplib.utils.callback.GrabRpCallBack;
import com.velnetor.rplib.widget.OpenRpDialog;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ToastUtil;

/**
 * 红包入口类：发群红包、拆群红包
 */
public class JrmfRpClient {

    /**
     * 打开发群红包页面，发出后在 onActivityResult 里用 getEnvelopeInfo 取红包信息
     *
     * @param groupId     群（或直播、文章）标识
     * @param userId      当前用户 id
     * @param groupNumber 群人数，红包个数不能超过它；0 表示不限
     * @param userName    当前用户昵称
     * @param userIcon    当前用户头像
     */
    public static void sendGroupEnvelopeForResult(Activity activity, String groupId, String userId, int groupNumber,
                                                  String userName, String userIcon, int requestCode) {
        // These extra keys must match the ones SendGroupEnvelopesActivity reads in onCreate.
        // groupNumber is read there with a default of 0, which means no cap.
        Intent intent = new Intent(activity, SendGroupEnvelopesActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("userId", userId);
        intent.putExtra("groupNumber", groupNumber);
        intent.putExtra("userName", userName);
        intent.putExtra("userIcon", userIcon);
        // The result comes back to the caller's onActivityResult with this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 发红包页面返回的红包信息；没有发出红包时为 null
     */
    public static EnvelopeBean getEnvelopeInfo(Intent data) {
        if (data == null) {
            return null;
        }
        // Gives null when the page closed without paying, because only a successful payment puts
        // this extra.
        return (EnvelopeBean) data.getSerializableExtra("envelopeInfo");
    }

    /**
     * 拆群红包：先查红包状态，再弹出拆红包框；抢到后回调 callBack
     */
    public static void openGroupRp(final FragmentActivity activity, final String userId, final String userName, final String userIcon,
                                   final String envelopeId, final GrabRpCallBack callBack) {
        // Both callbacks close this loading dialog, so every path through the request dismisses
        // it.
        DialogDisplay.getInstance().dialogLoading(activity, activity.getString(R.string.jrmf_rp_loading));
        HttpManager.groupGrabIndex(activity, userId, envelopeId, new OkHttpModelCallBack<OpenRpModel>() {
            @Override
            public void onSuccess(OpenRpModel model) {
                DialogDisplay.getInstance().dialogCloseLoading(activity);
                // If the user left while the request was running, the reply is dropped after the
                // loading dialog has been closed.
                if (activity.isFinishing()) {
                    return;
                }
                if (model.isSuccess()) {
                    // The dialog receives the status model and callBack; this method only hands
                    // callBack on and never invokes it.
                    new OpenRpDialog(activity, userId, userName, userIcon, envelopeId, model, callBack).show();
                } else {
                    // A refusal from the server shows the server's own message.
                    ToastUtil.showToast(activity, model.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(activity);
                // A network failure shows a generic message; the error text is not displayed.
                ToastUtil.showToast(activity, activity.getString(R.string.network_error));
            }
        });
    }
}
