/*
 * Serializable card type that declares no fields, only a fixed serialVersionUID.
 */
package com.velnetor.rplib.http.model;

import java.io.Serializable;

/**
 * 钱包信息里的一张已绑定银行卡（发红包页面只用到余额和密码状态，不读卡片字段）
 */
public class BankCardModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
