/*
 * Describes exchange limits for one wk_id: a float floor and ceiling, plus the remaining exchange
 * counts for the day and the month. The setters accept any value, and no method relates floor to
 * ceiling or the two counts to each other.
 */
package com.zj.hlj.bean.wallet;

import java.io.Serializable;

public class ExchangeLimitBean implements Serializable {

    /**
     * Float precision applies, so an amount such as 0.1 is held as 0.100000001….
     */
    private float ceiling;

    public float getFloor() {
        return floor;
    }

    public void setFloor(float floor) {
        this.floor = floor;
    }

    private float floor;

    /**
     * Plain int; it reads 0 when unset and accepts negative values.
     */
    private int day_exchange_count_left;

    private int month_exchange_count_left;

    private String wk_id;

    public int getDay_exchange_count_left() {
        return day_exchange_count_left;
    }

    public void setDay_exchange_count_left(int day_exchange_count_left) {
        this.day_exchange_count_left = day_exchange_count_left;
    }

    public int getMonth_exchange_count_left() {
        return month_exchange_count_left;
    }

    public void setMonth_exchange_count_left(int month_exchange_count_left) {
        this.month_exchange_count_left = month_exchange_count_left;
    }

    public float getCeiling() {
        return ceiling;
    }

    public void setCeiling(float ceiling) {
        this.ceiling = ceiling;
    }

    public String getWk_id() {
        return wk_id;
    }

    public void setWk_id(String wk_id) {
        this.wk_id = wk_id;
    }

}
