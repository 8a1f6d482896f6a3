/*
 * Opens the wallet for an outside account. The user id is saved to shared preferences, a loading
 * dialog is shown, and the account is checked over HTTP. Only a successful check starts the wallet
 * home screen. Both callback paths close the loading dialog, and both skip all UI work if the
 * calling activity is already finishing, so a late reply never touches a closing screen.
 */
package com.velnetor.walletlib;

import android.app.Activity;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.BaseModel;
import com.velnetor.walletlib.ui.MyWalletActivity;

/**
 * 钱包入口类
 * 传入第三方账号相关信息，跳转钱包首页
 */
public class JrmfWalletClient {

    /**
     * 打开钱包
     *
     * @param activity   Activity
     * @param userId     用户唯一标示
     * @param thirdToken token
     * @param userName   用户昵称
     * @param userIcon   头像url
     */
    public static void intentWallet(Activity activity, String userId, String thirdToken, String userName, String userIcon) {
        // Saved before the check runs, so the id is kept even when the check later fails.
        SPManager.getInstance().putString(activity, "userId", userId);
        checkAccount(activity, userId, thirdToken, userName, userIcon);
    }

    /**
     * 校验第三方账户
     */
    private static void checkAccount(final Activity activity, final String userId, final String thirdToken, final String userName, final String userIcon) {
        DialogDisplay.getInstance().dialogLoading(activity, activity.getString(R.string.jrmf_w_loading));
        HttpManager.checkAccount(activity, userId, thirdToken, new OkHttpModelCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                if (!activity.isFinishing()) {
                    DialogDisplay.getInstance().dialogCloseLoading(activity);
                    // A reply that arrives but reports failure shows the server's own message
                    // instead of opening the wallet.
                    if (model.isSuccess()) {
                        MyWalletActivity.start(activity, userId, thirdToken, userName, userIcon);
                    } else {
                        ToastUtil.showToast(activity, model.respmsg);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (!activity.isFinishing()) {
                    DialogDisplay.getInstance().dialogCloseLoading(activity);
                    ToastUtil.showToast(activity, activity.getString(R.string.jrmf_w_net_error_l));
                }
            }
        });
    }


}
