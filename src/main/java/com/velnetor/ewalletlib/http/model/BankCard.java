/*
 * A bound enterprise bank account as plain public fields, including the opening region, branch,
 * clearing number and certificate details. It is Serializable, so a whole card can be put into
 * Intent extras or a Bundle as one object.
 */
package com.velnetor.ewalletlib.http.model;

import java.io.Serializable;

/**
 * 企业银行账户
 */
public class BankCard implements Serializable {
    public String id;
    public String bankName;
    public String logoUrl;
    public String accountId;//企业账号
    public String province;//开户地区
    public String city;//开户城市
    public String subBranch;//所属支行
    public String netLine;//联行号
    public String certificateType;//证件类型
    public String socialCreditCode;//证件号
}
