/*
 * Matching result for phone contacts. Besides what ResponseBean carries, the list of PhoneContact
 * sits under response.item. Both the Items holder and the list start null, so callers must check
 * both before iterating.
 */
package com.zj.hlj.bean.contact;

import com.zj.hlj.bean.base.ResponseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 手机通讯录匹配结果
 */
public class PhoneContactResponse extends ResponseBean implements Serializable {

    private Items response;

    public Items getResponse() {
        return response;
    }

    public void setResponse(Items response) {
        this.response = response;
    }

    public static class Items implements Serializable {
        private List<PhoneContact> item;

        public List<PhoneContact> getItem() {
            return item;
        }

        public void setItem(List<PhoneContact> item) {
            this.item = item;
        }
    }
}
