/*
 * Parses a share-list reply whose payload holds the items and a count, and narrows isSuccess so
 * that success also means at least one item came back. For example, errorcode "00" with an empty
 * item list reports failure.
 */
package com.zj.hlj.bean.Share;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

public class ShareResponse extends ResponseBean implements Serializable {

    private Response response;

    public Response getResponse() {
        return response;
    }

    @Override
    public boolean isSuccess() {
        // Also fails when the server reports success with an empty list or no response object.
        return super.isSuccess() && getResponse() != null && getResponse().getItem() != null && getResponse().getItem().size() > 0;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * count is stored apart from item, and nothing here checks it against the list's size.
     */
    public class Response {
        List<Share> item;

        public List<Share> getItem() {
            return item;
        }

        public void setItem(List<Share> item) {
            this.item = item;
        }

        int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
