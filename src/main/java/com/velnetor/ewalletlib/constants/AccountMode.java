/*
 * Constants carry no data; the account page picks its behaviour by which one it receives.
 */
package com.velnetor.ewalletlib.constants;

/**
 * 企业账户页面的打开方式：新增账户、查看账户详情、提现
 */
public enum AccountMode {
    AddAccount, AccountDetails, withdraw
}
