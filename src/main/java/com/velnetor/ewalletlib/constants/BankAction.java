/*
 * Constants carry no data; they only name the card action to run after the check.
 */
package com.velnetor.ewalletlib.constants;

/**
 * 验证支付密码后要做的银行卡操作
 */
public enum BankAction {
    cardDetails, addCard, unbindCard
}
