/*
 * Loads a remote image into an ImageView through Universal Image Loader. The library's global
 * instance is set up with a default configuration on first use.
 */
package com.velnetor.tools.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片加载（银行 logo、头像）
 * 调用方会给 ImageView 设置 tag（图片地址），所以不用占用 tag 的加载库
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
        // A null view or blank URL does nothing, and the view keeps its current image.
        if (imageView == null || StringUtil.isEmpty(url)) {
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // Uses the application context, so the loader's global configuration does not keep the
            // calling activity.
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        loader.displayImage(url, imageView);
    }
}
