/*
 * Supported banks as a list; each nested Bank holds only a name and a logo address.
 */
package com.velnetor.rplib.http.model;

import java.util.List;

/**
 * 支持的银行列表
 */
public class BankListModel extends BaseModel {
    public List<Bank> bankList;

    public static class Bank {
        public String bankname;
        public String logo_url;
    }
}
