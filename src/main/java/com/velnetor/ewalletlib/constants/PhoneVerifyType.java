/*
 * Constants carry no data; a screen picks its verification flow by which one it receives.
 */
package com.velnetor.ewalletlib.constants;

/**
 * 手机验证流程：验证原手机号、绑定新手机号、找回密码
 */
public enum PhoneVerifyType {
    ModifyPhone, ModifyPhoneNew, RetrievePsw
}
