/*
 * Holds the shared string keys for chat message extension attributes, broadcast actions,
 * SharedPreferences entries and cache names, so senders and readers agree on the same text. Most
 * members are fixed constants. The getters build per-user keys from the logged-in user's wkId at
 * the moment of the call, so a user must be logged in first. The nested Cache class adds fixed
 * cache keys and one key built from a date string.
 */
package com.zj.hlj.hx.chatuidemo;

public class Constant {
    public static final String EMOJITYPE = "emojitype";
    public static final String FACETYPE = "facetype";
    public static final String WECHAT = "wechat";
    public static final String XIAOZHUSHOU = "xiaozhushou";


    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String GROUP_NEIGHBOR = "item_neighbor";
    public static final String CHAT_MESSAGE_KEY_TYPE = "txt_msgExtType";
    public static final String CHAT_MESSAGE_KEY_DATA = "txt_msgExtData";
    public static final String CHAT_MESSAGE_TYPE_RED_ENVELOPE = "redEnvelope";
    public static final String CHAT_MESSAGE_TYPE_RED_ENVELOPE_NOTICE = "redEnvelopeNotice";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_IS_GROUP_INVITE_USER = "is_group_invite_user";
    public static final String MESSAGE_ATTR_IS_GROUP_NOTICE = "is_group_notice";
    public static final String MESSAGE_ATTR_IS_USER_EXIT_GROUP = "is_user_exit_group";
    public static final String MESSAGE_ATTR_IS_REVOKE = "IS_REVOKE_MESSAGE";
    public static final String MESSAGE_ATTR_REVOKE_CONTENT = "REVOKE_MESSAGE_CONTENT";
    public static final String MESSAGE_REVOKE_ACTION = "REVOKE_FLAG";
    public static final String ENVELOPE_NOTICE_ACTION = "envelopeNoticeAction";
    public static final String MESSAGE_ATTR_A_NEW_GROUP = "is_a_new_group";
    public static final String MESSAGE_ATTR_IS_A_TO_B = "is_group_a_to_b";
    public static final String MESSAGE_ATTR_ADD = "is_person_add";
    public static final String MESSAGE_ATTR_DELETE_WHO = "is_person_delete";
    public static final String MESSAGE_ATTR_EXIT_GROUP = "is_group_exit";
    public static final String MESSAGE_TRANSFER_ACCOUNTS = "transferExt";
    public static final String MESSAGE_ATTR_IS_TRANSFER_ACCOUNTS = "isTransferAccounts";
    public static final String MESSAGE_ATTR_CARD = "cardExt";
    public static final String MESSAGE_ATTR_IS_CARD_MESSAGE = "isCardMessage";

    //MESSAGE_GROUP_NAME GROUP_NAME信息
    public static final String MESSAGE_GROUP_NAME = "groupName";
    public static final String MESSAGE_GROUP_IDCODE = "idCode";

    //发送方信息
    public static final String MESSAGE_SENDER_COMPANY = "company";
    public static final String MESSAGE_SENDER_NAME = "senderName";
    public static final String MESSAGE_SENDER_POSITION = "position";

    /**
     * Action string for a broadcast. Its receivers are limited by the permission declared just
     * below.
     */
    public static final String CMD_TOAST_BROADCAST = "com.zj.ydy.cmd.toast.broadcast";
    /** 收 CMD_TOAST_BROADCAST 的接收者要求发送方有此权限（同签名才有），别的应用发不进来 */
    public static final String CMD_TOAST_PERMISSION = "com.zj.ydy.permission.CMD_TOAST_BROADCAST";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String TEXT_MESSAGE_TYPE = "txt_msgType";
    //阿里云图片地址拼接
    public static final String OSS_PIC_KEY = "_ydypicformatsize_";
    public static final String OSS_PIC_WIDTH_KEY = "ydy_width=";
    public static final String OSS_PIC_HEIGHT_KEY = "&ydy_height=";
    //SharedPreference key常量
    public static final String VERSION_SHARED_PREFERENCES = "version_shared_preferences";
    public static final String MESSAGE_DATA = "msg_data";
    /**
     * A dotted text value, not an int, so it compares as a string and never numerically.
     */
    public static final String VERSON_CODE = "1.9.5";
    /**
     * Key names inside the VERSION_SHARED_PREFERENCES file.
     */
    public static final String VERSION_VERSION_CODE = "versionCode";
    public static final String VERSION_CHECK_VERSION_DATE = "checkVersionDate";
    public static final String HZD_IS_FIRST_VERSION = "hzd_first_version";
    public static final String UM_PUSH_TYPE = "wkid";
    /**
     * Built from the logged-in user's wkId at each call, so BaseApplication.getAuser() must be
     * non-null then; a user who logs in later gets a key of his own.
     */
    public static String getCarDataCode() { return BaseApplication.getAuser().getWkId() + "ALCarOcrActivity"; }
    /**
     * Same as getCarDataCode: the user's wkId plus a fixed suffix.
     */
    public static String getPersonDataCode() { return BaseApplication.getAuser().getWkId() + "EditCarMsgForPersonActivity"; }
    /**
     * Same as getCarDataCode: the user's wkId plus a fixed suffix.
     */
    public static String getSaveVerificationCode() { return BaseApplication.getAuser().getWkId() + "ALVerificationCodeActivity"; }
    /**
     * Not tied to a user, unlike the getters around it, so every account on the device shares this
     * key.
     */
    public static final String ADVERTISING_DATA_CODE =  "ADVERTISING";
    public static final String MESSAGE_ATTR_HAVE_SPECIAL_REPLY = "[有人@我]";
    /**
     * Per-user key for the send-failure log, built at each call from the user logged in then.
     */
    public static String getMessageFailureSharedPreferences() { return BaseApplication.getAuser().getWkId()+"_message_send_failure_log"; }
    /**
     * Plain marker values kept side by side. They are distinct strings, so equals() tells them
     * apart.
     */
    public static final String GROUP = "group";
    public static final String FRIEND = "friend";

    public static final String MESSAGE_ATTR_DRIVE_NOTICE = "drive_notice";
    public static final String MESSAGE_ATTR_IS_CANCEL_ACTIVITY_NOTICE = "is_cancel_activity_notice";
    public static final String MESSAGE_ATTR_IS_ADD_DRIVE_NOTICE = "is_add_drive_notice";

    /**
     * Cache key names. Only the picture-info key depends on input, so it is private and reached
     * through getOssPicInfo.
     */
    public static class Cache {

        public static final String HOME_BANNER = "home_banner_cache";
        public static final String HOME_CONTENT = "home_content_cache";
        public static final String HOME_TOPIC = "home_topic_cache";
        public static final String HOME_CONTENT_INDEX = "home_content_index_cache";
        private static final String OSS_PIC_INFO = "oss_pic_info_cache";
        /**
         * Joins the base key and the argument with an underscore. For example, "abc" gives
         * "oss_pic_info_cache_abc". A null date gives "oss_pic_info_cache_null" through string
         * concatenation, so every distinct date string gets its own entry.
         */
        public static String getOssPicInfo(String date) {
            return OSS_PIC_INFO + "_" + date;
        }

    }


}
