// Stand-in for the Umeng share SDK's WeiXinShareContent: what is shared to a WeChat friend.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent {
    public String title;
    public String text;
    public UMImage image;
    public String targetUrl;

    public WeiXinShareContent() { }

    public WeiXinShareContent(UMImage image) {
        this.image = image;
    }

    public void setTitle(String title) { this.title = title; }

    public void setShareContent(String text) { this.text = text; }

    public void setShareImage(UMImage image) { this.image = image; }

    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
}
