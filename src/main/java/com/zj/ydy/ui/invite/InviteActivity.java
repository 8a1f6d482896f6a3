/*
 * Sets up the page on create and then starts two requests. The invite index request fills the
 * invite code and keeps the share content in mInvite. The invite detail request fills the provider
 * and developer counts. The two callbacks share no state and each updates only its own views.
 * Sharing needs mInvite, so a tap before a successful index reply only shows a toast.
 */
package com.zj.ydy.ui.invite;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ShareUtils;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.invite.bean.InviteBean;
import com.zj.ydy.ui.invite.bean.InviteRpBean;
import com.zj.ydy.ui.invite.bean.detail.InviteDetailBean;
import com.zj.ydy.ui.invite.bean.detail.InviteDetailRSBean;
import com.zj.ydy.ui.invite.http.InviteApi;

import org.json.JSONObject;

/**
 * 邀请码：我的邀请码、已邀请的企业，分享邀请
 */
public class InviteActivity extends BaseActivity {
    /**
     * Null until the index reply succeeds; the share button checks it first.
     */
    private InviteRpBean mInvite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invite_layout);
        ((TextView) findViewById(R.id.tv_page_title)).setText("邀请码");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Covers both a reply not yet received and a failed one.
                if (mInvite == null) {
                    ToastUtil.showToast(context, "获取分享数据失败");
                    return;
                }
                // The false flag and null argument are passed to ShareUtils as given.
                ShareUtils.getShareInstance().postShare(context, mInvite.getTitle(), mInvite.getMemo(), mInvite.getPic_url(),
                        mInvite.getLink(), false, null);
            }
        });
        // Both requests start one after the other; neither callback depends on the other's result.
        getInviteIndex();
        getInviteDetail();
    }

    private void getInviteIndex() {
        // Only the index request shows a progress dialog, and its callback closes it before any
        // check, so it closes on every outcome.
        DialogUtil.showProgressDialog(context, "拼命加载中..");
        InviteApi.inviteIndex(context, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                DialogUtil.closeProgressDialog();
                // -1 is treated as a failed request; any other code goes on to parsing.
                if (errorCode != -1) {
                    InviteBean responseBean = FastJsonUtil.parseObject(response.toString(), InviteBean.class);
                    if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                        mInvite = responseBean.getResponse();
                        ((TextView) findViewById(R.id.tv_invite_code)).setText(mInvite.getInviteCode());
                    } else {
                        // Shows the server's msg when the reply parsed, else the generic failure
                        // string.
                        ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
            }
        });
    }

    private void getInviteDetail() {
        InviteApi.inviteDetail(context, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // Failures here are silent; the count views keep whatever the layout shows.
                if (errorCode != -1) {
                    InviteDetailBean responseBean = FastJsonUtil.parseObject(response.toString(), InviteDetailBean.class);
                    if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                        // A missing provider or developer list is shown as 0 rather than left
                        // blank.
                        InviteDetailRSBean detail = responseBean.getResponse();
                        ((TextView) findViewById(R.id.tv_provider_count)).setText(
                                String.valueOf(detail.getProviderList() != null ? detail.getProviderList().getCount() : 0));
                        ((TextView) findViewById(R.id.tv_developer_count)).setText(
                                String.valueOf(detail.getDeveloperList() != null ? detail.getDeveloperList().getCount() : 0));
                    }
                }
            }
        });
    }
}
