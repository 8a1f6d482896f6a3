/*
 * Holds the string constants that screens share. These are broadcast action names for refreshing
 * lists and signalling payments, keys under which login data is stored in SharedPreferences,
 * default text and image addresses for sharing, and ready-made prompt messages. Nothing here is
 * computed at run time; the two message constants near the end are built by string concatenation
 * from other constants. All are static and final, so any class reads them directly, and senders
 * and receivers of a broadcast must use the same value.
 */
package com.zj.hlj.ui;

/**
 * 业务广播常量及sharePreference常量
 */
public class Constants {

    /***********************业务广播常量******************************************/
    public final static String RESQ_MAIN_INIT = "MAIN_INIT";
    /***********************业务广播常量******************************************/

    /***********************sharePreference常量******************************************/
    public final static String DESCRIPTOR = "com.zj.ydy";

    /**
     * 登录用户名
     */
    public final static String LOGIN_USER_NAME = "userName";

    /**
     * 登录密码
     */
    public final static String LOGIN_USER_PSW = "passWord";

    /**
     * 登录用户的ID
     */
    public final static String LOGIN_USER_WKID = "wkId";

    /**
     * 登录令牌
     */
    public final static String LOGIN_USER_TOKEN = "token";

    /**
     * 聊天系统
     */
    public final static String LOGIN_CHAT_KEY = "chat";

    /**
     * 拼团列表刷新，相互发送广播
     */
    public static final String GROUP_LIST_TOAST_BROADCAST = "com.xixing.hlj.group.toast.broadcast";

    /**
     * 问题列表刷新，相互发送广播
     */
    public static final String QUESTION_LIST_TOAST_BROADCAST = "com.xixing.hlj.question.toast.broadcast";


    /**
     * 分享回调
     */
    public static final String WECHAT_SHARE_REBACK = "wechat_share_success";


    /**
     * 登录保存用户信息
     */
    public final static String LOGIN_USER_BEAN = "bean";

    /*************************** 分享 ******************************/
    public static final String SOCIAL_LINK = "http://www.umeng.com/social";

    /**
     * Image address used for shared content, grouped with the link, title and text constants
     * around it.
     */
    public static final String SOCIAL_IMAGE = "http://www.umeng.com/images/pic/banner_module_social.png";

    /**
     * Short title shown with shared content.
     */
    public static final String SOCIAL_TITLE = "友盟社会化组件帮助应用快速整合分享功能";

    /**
     * The long share text ends with the same address as SOCIAL_LINK, so the text carries the link
     * even where no separate link is shown.
     */
    public static final String SOCIAL_CONTENT = "友盟社会化组件（SDK）让移动应用快速整合社交分享功能，我们简化了社交平台的接入，为开发者提供坚实的基础服务：（一）支持各大主流社交平台，（二）支持图片、文字、gif动图、音频、视频；@好友，关注官方微博等功能（三）提供详尽的后台用户社交行为分析。http://www.umeng.com/social";


    /*************************** 登录 ******************************/
    private static final String TIPS = "请移步官方网站 ";

    /**
     * Private suffix, used only to build the two messages below.
     */
    private static final String END_TIPS = ", 查看相关说明.";

    /**
     * The result is a full sentence of prefix, address and suffix, not a bare address. All parts
     * are constants, so the string is joined at compile time.
     */
    public static final String PERMISSION_URL = TIPS
            + "http://wiki.connect.qq.com/openapi权限申请"
            + END_TIPS;

    /**
     * Built the same way as PERMISSION_URL, with a different address.
     */
    public static final String TENCENT_OPEN_URL = TIPS
            + "http://wiki.connect.qq.com/android_sdk使用说明"
            + END_TIPS;


    /**
     * 刷新报价列表
     */
    public final static String CAR_LIST_REFRESH_CODE = "com.yq.yh.travel.carlistrefresh";

    /**
     * 保险列表跳转
     */
    public final static String HZD_CAR_INSURANCE = "com.yq.yh.carinsurance.toast.broadcast";

    /**
     * 保险支付成功
     */
    public final static String HZD_CAR_PAY_SUCCESS = "com.yq.yh.carinsurance.pay.success";

    /**
     * 违章支付成功
     */
    public final static String HZD_VIOLATION_PAY_SUCCESS = "com.yq.yh.violation.pay.success";

    /**
     * 钱包绑定成功的广播
     */
    public final static String WALLET_BINDING_TOAST_BROADCAST = "com.yq.yh.wallet.binding.toast.broadcast";

    /**
     * 刷新出行页面的广播
     */
    public final static String TRAVEL_TO_REFRESH_ACTIVITY = "com.yq.yh.travel.adapter.toast.broadcast";

    /**
     * 拨打客服热线获取邀请码提示
     */
    public final static String GET_CODE_BY_PHONE = "拨打客服热线获取邀请码：\n\n4000-000-000";
    /**
     * 无法报价提示
     */
    public final static String QUOTE_ERROR_TIP = "您的车辆无法报价，请致电示例科技\n客服热线：4000-000-000";
}
