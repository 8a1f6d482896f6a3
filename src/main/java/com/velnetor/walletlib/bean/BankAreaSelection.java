/*
 * Carries the chosen province, area and branch name back to the withdrawal page.
 */
package com.velnetor.walletlib.bean;

/**
 * 选择的开户省、市和支行
 */
public class BankAreaSelection {
    public String provinceCode;
    public String provinceName;
    public String areaCode;
    public String areaName;
    public String bankName;
}
