/*
 * Response whose payload CityHashMap holds a raw-typed Map cityKV and a count, alongside the
 * fields inherited from ResponseBean.
 */
package com.zj.hlj.bean.area;

import com.zj.hlj.bean.base.ResponseBean;

import java.util.HashMap;
import java.util.Map;

public class CityResponBean extends ResponseBean {
    private CityHashMap response;

    public CityHashMap getResponse() {
        return response;
    }

    public void setResponse(CityHashMap response) {
        this.response = response;
    }

    public class CityHashMap {
        /**
         * Starts as an empty HashMap, so getCityKV returns an empty map rather than null until
         * something replaces it.
         */
        public Map cityKV = new HashMap();

        public Map getCityKV() {
            return cityKV;
        }

        public void setCityKV(Map cityKV) {
            this.cityKV = cityKV;
        }

        public int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
