// Stand-in for the Umeng share SDK's CircleShareContent: what is shared to WeChat Moments.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;

public class CircleShareContent extends WeiXinShareContent {
    public CircleShareContent(UMImage image) {
        super(image);
    }
}
