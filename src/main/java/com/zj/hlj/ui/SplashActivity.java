/*
 * Picks the first screen after launch. On the very first run it clears the flag and opens
 * GuideActivity. Later runs restore a saved login when a wkid is stored, may log in to the chat
 * server, then ask the server for one launch ad. Every path ends in the guide or showAdOrMain and
 * finishes this activity, so it never stays on the back stack.
 */
package com.zj.hlj.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.SharePreferencUtils;
import com.zj.hlj.bean.index.ImageBannerBean;
import com.zj.hlj.bean.index.ImageBannerItemBean;
import com.zj.hlj.http.index.IndexPageApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.LoginCallBack;
import com.zj.hlj.util.LoginUtil;

import org.json.JSONObject;

/**
 * 启动页：首次打开进引导页；有开屏广告进广告页；否则进主界面
 */
public class SplashActivity extends BaseActivity {

    /** 开屏广告类型 */
    private static final int AD_TYPE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences(Constant.VERSION_SHARED_PREFERENCES, MODE_PRIVATE);
        if (sp.getBoolean(Constant.HZD_IS_FIRST_VERSION, true)) {
            // The flag is cleared before leaving, so the guide shows only once; apply writes in
            // the background.
            sp.edit().putBoolean(Constant.HZD_IS_FIRST_VERSION, false).apply();
            IntentUtil.startActivity(context, GuideActivity.class);
            finish();
            return;
        }
        // 恢复上次的登录
        String wkid = SharePreferencUtils.getString(context, Constants.LOGIN_USER_WKID);
        // Without a stored wkid there is no login to restore, so the ad check runs at once.
        if (TextUtils.isEmpty(wkid)) {
            showAdOrMain();
            return;
        }
        LoginUtil.getInstance(context).getAuser(wkid, new LoginCallBack() {
            @Override
            public void onGetResult(Boolean result, String msg) {
                // 与登录时相同：可用聊天的用户以 wkId 登录聊天服务器
                int useStatus = BaseApplication.getUseStatus();
                // The chat login runs only when fetching the user succeeded and the status is 3,
                // 4, 5 or 7. The ad check follows in every case, including a failed fetch.
                if (result && useStatus > 2 && useStatus < 8 && useStatus != 6) {
                    LoginUtil.getInstance(context).loginChatServer(
                            BaseApplication.getAuser().getWkId(), BaseApplication.getAuser().getPsw());
                }
                showAdOrMain();
            }
        });
    }

    private void showAdOrMain() {
        IndexPageApi.getBannerList(context, AD_TYPE, "", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                ImageBannerItemBean ad = null;
                // An errorCode of -1 is treated as a failed request, which leaves ad null and
                // leads to MainActivity.
                if (errorCode != -1) {
                    ImageBannerBean bean = FastJsonUtil.parseObject(response.toString(), ImageBannerBean.class);
                    if (bean != null && bean.isSuccess() && bean.getResponse() != null
                            && bean.getResponse().getItem() != null && !bean.getResponse().getItem().isEmpty()) {
                        // Only the first returned item is used.
                        ad = bean.getResponse().getItem().get(0);
                    }
                }
                // An item without an image URL counts as no ad. The jump URL is passed on as it
                // is.
                if (ad != null && !TextUtils.isEmpty(ad.getImgurl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bitmapUrl", ad.getImgurl());
                    bundle.putString("url", ad.getJumpurl());
                    IntentUtil.startActivity(context, AdvertisingActivity.class, bundle);
                } else {
                    IntentUtil.startActivity(context, MainActivity.class);
                }
                // finish runs after either start, so pressing back on the next screen does not
                // return here.
                finish();
            }
        });
    }
}
