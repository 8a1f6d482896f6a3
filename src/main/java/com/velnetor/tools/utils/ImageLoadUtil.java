package com.velnetor.tools.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片加载（银行 logo、头像）
 */
public class ImageLoadUtil {

    private static ImageLoadUtil instance;

    public static synchronized ImageLoadUtil getInstance() {
        if (instance == null) {
            instance = new ImageLoadUtil();
        }
        return instance;
    }

    public void loadImage(ImageView imageView, String url) {
        if (imageView == null || StringUtil.isEmpty(url)) {
            return;
        }
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
