/*
 * Response model whose bankArea list holds branches, each carrying only a bankname string.
 */
package com.velnetor.walletlib.http.model;

import java.util.List;

/**
 * 某城市下的开户支行
 */
public class BankBranch extends BaseModel {
    public List<Branch> bankArea;

    public static class Branch {
        public String bankname;
    }
}
