/*
 * Holds one payment request's parameters as plain strings: the sellerId and parnerId identifiers,
 * paySign, paySerialNumber, callbackUrl, and the goods name and description. There is no logic;
 * each field is read and written only through its getter and setter and stays null until set.
 */
package com.zj.hlj.bean.alipay;

import java.io.Serializable;

public class ALiPayBean implements Serializable {
	private String sellerId;
	private String parnerId;
	/**
	 * Stored exactly as given; nothing in this class builds or checks the signature.
	 */
	private String paySign;
	private String paySerialNumber;
	private String callbackUrl;

	private String goodsName;

	private String goodsDesc;

	public String getParnerId() {
		return parnerId;
	}

	public void setParnerId(String parnerId) {
		this.parnerId = parnerId;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getPaySign() {
		return paySign;
	}

	public void setPaySign(String paySign) {
		this.paySign = paySign;
	}

	public String getPaySerialNumber() {
		return paySerialNumber;
	}

	public void setPaySerialNumber(String paySerialNumber) {
		this.paySerialNumber = paySerialNumber;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

}
