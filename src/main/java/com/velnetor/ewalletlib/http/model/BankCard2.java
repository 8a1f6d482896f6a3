package com.velnetor.ewalletlib.http.model;

/**
 * 支持的银行
 */
public class BankCard2 extends BankInfoModel {
}
