/*
 * Response wrapper for money details. The outer class and its payload each have a field named
 * total_fee: a float on the wrapper and a String inside MoneyDetailItems. The two are separate
 * values, so reading one never returns what was set on the other.
 */
package com.zj.hlj.bean.wallet;

import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class MoneyDetailResponBean extends ResponseBean{

    private MoneyDetailItems response;

    public MoneyDetailItems getResponse() {
        return response;
    }

    public void setResponse(MoneyDetailItems response) {
        this.response = response;
    }

    /**
     * Float on the outer object, independent of the String total_fee inside the payload.
     */
    private float total_fee;

    public float getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(float total_fee) {
        this.total_fee = total_fee;
    }



    public class MoneyDetailItems{
        public int count;
        public List<MoneyDetail> item;
        /**
         * String inside the payload, so text such as "0.10" is kept exactly as written rather than
         * as a float.
         */
        public String total_fee;

        public String getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public List<MoneyDetail> getItem() {
            return item;
        }

        public void setItem(List<MoneyDetail> item) {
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
