/*
 * Extends ResponseBean with a list of bank-account entries in a nested Response. Each BankBean
 * carries an account, a bank name and a company name as Strings. Fields stay null until set, so
 * callers check each level before reading.
 */
package com.zj.ydy.ui.apply.bean;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class BankResponseBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        /**
         * getItem returns this stored reference directly, so callers share one list.
         */
        private List<BankBean> item;

        public List<BankBean> getItem() {
            return item;
        }

        public void setItem(List<BankBean> item) {
            this.item = item;
        }
    }

    /**
     * Static, so instances need no enclosing BankResponseBean and can be created and serialized on
     * their own.
     */
    public static class BankBean implements Serializable {
        private String account;
        private String bank;
        private String companyName;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
}
