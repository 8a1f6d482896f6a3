package com.velnetor.walletpaylib.ui;

import java.io.Serializable;

/**
 * 设置密码状态
 */
public enum SetPwdState implements Serializable {

    /**
     * Each value chooses the title, the fields read and the request sent by SetPwdActivity.
     */
    NORMAL, // 正常设置密码

    FAKEAUTH, // 认证密码

    VALITOKEN, //重置密码

    /**
     * The only mode that needs a phone number and an SMS code.
     */
    COMPANY // 设置公司密码
}
