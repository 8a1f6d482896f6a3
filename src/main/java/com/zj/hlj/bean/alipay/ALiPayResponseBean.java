/*
 * Carries the reply to an order request: the fields inherited from ResponseBean plus a nested
 * Response whose postBody holds the order string.
 */
package com.zj.hlj.bean.alipay;

import com.zj.hlj.bean.base.ResponseBean;
import java.io.Serializable;

/**
 * 支付宝下单的返回
 */
public class ALiPayResponseBean extends ResponseBean implements Serializable {

    /**
     * Starts null and stays so until set, so callers must check it before reading postBody.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        private String postBody;//支付宝的订单串

        public String getPostBody() {
            return postBody;
        }

        public void setPostBody(String postBody) {
            this.postBody = postBody;
        }
    }
}
