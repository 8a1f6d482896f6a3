/*
 * Read-only SDK settings. The two address values are looked up from system properties on every
 * call, so a property set later takes effect on the next call.
 */
package com.velnetor.tools;

/**
 * SDK 公共设置：服务器地址、商户号、是否给状态栏着色。
 * 地址和商户号取自系统属性 jrmf.baseUrl / jrmf.partnerId，没有设置时用默认值。
 */
public class JrmfClient {

    // 以 / 结尾，各库的 ApiUrls 直接在后面拼接相对路径
    private static final String DEFAULT_BASE_URL = "http://app-dev.trade-platform.example:18080/";
    private static final String DEFAULT_PARTNER_ID = "ydy";

    /**
     * Nothing in this class changes it, so getIsTintStatusBar returns true.
     */
    private static boolean isTintStatusBar = true;

    public static String getBaseUrl() {
        return System.getProperty("jrmf.baseUrl", DEFAULT_BASE_URL);
    }

    public static String getPartnerid() {
        return System.getProperty("jrmf.partnerId", DEFAULT_PARTNER_ID);
    }

    public static boolean getIsTintStatusBar() {
        return isTintStatusBar;
    }
}
