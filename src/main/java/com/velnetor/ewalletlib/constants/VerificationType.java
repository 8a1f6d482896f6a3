/*
 * Static aliases for two PhoneVerifyType constants, giving the same enum values under another
 * name; ModifyPhoneNew has no alias.
 */
package com.velnetor.ewalletlib.constants;

/**
 * 其他页面打开手机验证页时用的流程类型
 */
public final class VerificationType {
    public static final PhoneVerifyType ModifyPhone = PhoneVerifyType.ModifyPhone;
    public static final PhoneVerifyType RetrievePsw = PhoneVerifyType.RetrievePsw;
}
