/*
 * Opens the wallet after a server-side account check: intentWalletfirm saves the user id in shared
 * preferences, then checkAccount shows a loading dialog and asks HttpManager to verify the user
 * and token. If the server reports success, the wallet main activity is launched with the same
 * user id and token; otherwise the server's message is shown. A network failure closes the dialog
 * and shows a generic network error.
 */
package com.velnetor.ewalletlib;

import android.app.Activity;

import com.velnetor.ewalletlib.http.HttpManager;
import com.velnetor.ewalletlib.http.model.BaseModel;
import com.velnetor.ewalletlib.ui.MyeWalletActivity;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.ToastUtil;

/**
 * 描述:sdk主要入口
 * <p>
 */

public class JrmfEWalletClient {

    /**
     * 请求页面权限
     *
     * @param activity
     * @param userId     用户ID
     * @param thirdToken 用户和钱包唯一标识码
     */
    private static void checkAccount(final Activity activity,final String userId, final String thirdToken) {
        // The loading dialog opened here is closed in both callbacks, so every outcome of the
        // request dismisses it.
        DialogDisplay.getInstance().dialogLoading(activity, activity.getString(R.string.jrmf_e_loading));
        HttpManager.checkAccount(activity, userId, thirdToken,new OkHttpModelCallBack<BaseModel>() {

            @Override
            public void onFail(String errorMsg) {
                // UI work is skipped once the activity is finishing, because the dialog and toast
                // need a live activity.
                if (!activity.isFinishing()) {
                    DialogDisplay.getInstance().dialogCloseLoading(activity);
                    ToastUtil.showToast(activity,activity.getString(R.string.net_error_l));
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                if (!activity.isFinishing()) {
                    DialogDisplay.getInstance().dialogCloseLoading(activity);
                    // The server's success flag decides between opening the wallet and showing the
                    // server's reason as a toast.
                    if (baseModel.isSuccess()) {
                        MyeWalletActivity.launch(activity,userId, thirdToken);
                    } else {
                        ToastUtil.showToast(activity, baseModel.respmsg);
                    }
                }
            }
        });
    }

    /**
     * 进入钱包主页面
     *
     * @param activity
     * @param userId     用户ID
     * @param thirdToken 用户和钱包唯一标识码
     */
    public static void intentWalletfirm(Activity activity,String userId, String thirdToken) {
        // The id is stored under "userId" before the check, so it is saved even when the account
        // check fails.
        SPManager.getInstance().putString(activity,"userId",userId);
        checkAccount(activity,userId, thirdToken);
    }
}
