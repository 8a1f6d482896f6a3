/*
 * Response wrapper whose payload reports two int binding flags, a count and a list of
 * BindingMessage records. Each value is set independently, so the flags do not depend on whether
 * the list is empty.
 */
package com.zj.hlj.bean.wallet;

import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class CheckBindingResponBean extends ResponseBean {

    private BindingMessageItems response;

    public BindingMessageItems getResponse() {
        return response;
    }

    public void setResponse(BindingMessageItems response) {
        this.response = response;
    }




    public class BindingMessageItems{

        /**
         * Public field with accessors too; both routes reach the same value.
         */
        public int count;
        /**
         * Plain int with no range check; an instance that never has it set reads 0.
         */
        private int is_mobile_binding;

        public int getIs_mobile_binding() {
            return is_mobile_binding;
        }

        public void setIs_mobile_binding(int is_mobile_binding) {
            this.is_mobile_binding = is_mobile_binding;
        }

        public int getIs_password_binding() {
            return is_password_binding;
        }

        public void setIs_password_binding(int is_password_binding) {
            this.is_password_binding = is_password_binding;
        }

        /**
         * Like is_mobile_binding, it defaults to 0 and accepts any int.
         */
        private int is_password_binding;

        public List<BindingMessage> getItem() {
            return item;
        }

        public void setItem(List<BindingMessage> item) {
            this.item = item;
        }

        /**
         * Public, so it can be read or replaced without the setter; it may be null when never set.
         */
        public List<BindingMessage> item;



        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
