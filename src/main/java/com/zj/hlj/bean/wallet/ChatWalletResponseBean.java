/*
 * Response wrapper whose payload holds a count and a list of ChatWalletDetail entries. Count and
 * list are independent values.
 */
package com.zj.hlj.bean.wallet;

import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class ChatWalletResponseBean extends ResponseBean{

    private ChatWalletItems response;

    public ChatWalletItems getResponse() {
        return response;
    }

    public void setResponse(ChatWalletItems response) {
        this.response = response;
    }

    public class ChatWalletItems{
        /**
         * Public and also reachable through getters and setters, so direct field writes and setter
         * calls change the same value.
         */
        public int count;
        public List<ChatWalletDetail> item;
        public List<ChatWalletDetail> getItem() {
            return item;
        }

        public void setItem(List<ChatWalletDetail> item) {
            this.item = item;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
