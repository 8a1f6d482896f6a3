/*
 * Constants carry no data; the password screen picks its flow by which one it receives.
 */
package com.velnetor.ewalletlib.constants;

/**
 * 密码页面的模式：修改密码、找回密码、验证原密码
 */
public enum PwdCheckType {
    ModifyPsw, SeekPsw, verificationPsw
}
