package com.base.android.utils.imageutil;

/**
 * Six kinds of net type
 * {@link #NONE}
 * {@link #UNKNOW}
 * {@link #WIFI}
 * {@link #MOBILE_GPRS}
 * {@link #MOBILE_EDGE}
 * {@link #MOBILE_3G}
 */
public enum NetType {

    /**
     * Represent not has net
     */
    NONE,

    /**
     * Represent unknow connect
     */
    UNKNOW,

    /**
     * Represent connect with WIFI
     */
    WIFI,

    /**
     * Represent connect with mobile,the net type is GPRS
     */
    MOBILE_GPRS,

    /**
     * Represent connect with mobile, the net type is EDGE
     */
    MOBILE_EDGE,

    /**
     * Represent connect with mobile,the net type is 3G
     */
    MOBILE_3G
}
