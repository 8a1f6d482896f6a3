// Stand-in for the Umeng share SDK's UMSocialService: sharing never succeeds.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {
    /** Code reported for every share: not 200 (success), the share was not posted. */
    public static final int NOT_SHARED = 40000;

    /** What the next share posts; the stand-in keeps it and posts nothing. */
    private Object shareMedia;

    UMSocialService() { }

    public void setShareMedia(Object shareMedia) {
        this.shareMedia = shareMedia;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, NOT_SHARED, null);
    }
}
