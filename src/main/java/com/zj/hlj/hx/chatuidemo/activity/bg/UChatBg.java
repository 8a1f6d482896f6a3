/*
 * Serializable data holder for one chat background: database id, owning chat id, image URL,
 * description and a default flag. It has only accessors; the three-argument constructor leaves id
 * null and isDefault 0.
 */
package com.zj.hlj.hx.chatuidemo.activity.bg;

import java.io.Serializable;

/**
 * U聊背景对象
 *
 */
@SuppressWarnings("serial")
public class UChatBg implements Serializable{
	
	private Integer id;//id
	private String wkId;//所属聊天iD
	private String url;//图片链接
	private String picDesc;//图片描述
	/**
	 * Plain int flag that nothing in this class interprets.
	 */
	private int isDefault;
	public int getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
	public UChatBg(){
		
	}
	
	public UChatBg(String wkId,String url,String picDesc){
		this.wkId=wkId;
		this.url=url;
		this.picDesc=picDesc;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getWkId() {
		return wkId;
	}
	public void setWkId(String wkId) {
		this.wkId = wkId;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPicDesc() {
		return picDesc;
	}
	public void setPicDesc(String picDesc) {
		this.picDesc = picDesc;
	}
	
	

}
