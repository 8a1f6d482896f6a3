/*
 * Supported bank list response. Each BankVo holds a bank name and a logo URL.
 */
package com.velnetor.walletpaylib.model;

import java.util.List;

/**
 * 支持的银行列表
 */
public class BankModel extends BaseModel {
    public List<BankVo> bankList;

    public static class BankVo {
        public String bankname;
        public String logo_url;
    }
}
