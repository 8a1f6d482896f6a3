/*
 * Loads images into Fresco SimpleDraweeViews from network URLs, local files or app resources. The
 * face, group, topic and default setters each pick a placeholder drawable and go through
 * setHttpImageUrl. That method sets placeholder and failure images on the view's hierarchy and
 * then builds a URI. Every path ends in setImageURI, or in setImageURI1 for the "1" variants,
 * which builds an ImageRequest and swaps a new controller onto the view. The "1" variants differ
 * only in asking the pipeline to resize the decoded image to 160 by 120.
 */
package com.zj.hlj.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zj.hlj.view.WrapContentDraweeView;
import com.zj.ydy.R;

import java.io.File;

public class FrescoUtil {


    /**
     * 设置人员头像网络路径
     *
     * @param mSimpleDraweeView
     * @param httpImageUrl
     */
    public static void setFaceHttpImageUrl(SimpleDraweeView mSimpleDraweeView, String httpImageUrl) {
        // The face, group, topic and default setters differ only in the drawable used as
        // placeholder, failure image and empty-URL fallback.
        setHttpImageUrl(mSimpleDraweeView, httpImageUrl, R.drawable.person_face_img);
    }

    /**
     * 设置群组头像网络路径
     *
     * @param mSimpleDraweeView
     * @param httpImageUrl
     */
    public static void setGroupHttpImageUrl(SimpleDraweeView mSimpleDraweeView, String httpImageUrl) {
        setHttpImageUrl(mSimpleDraweeView, httpImageUrl, R.drawable.group_icon);
    }

    /**
     * 设置话题头像网络路径
     *
     * @param mSimpleDraweeView
     * @param httpImageUrl
     */
    public static void setTopicHttpImageUrl(SimpleDraweeView mSimpleDraweeView, String httpImageUrl) {
        setHttpImageUrl(mSimpleDraweeView, httpImageUrl, R.drawable.icon_topic);
    }

    /**
     * 设置默认网络路径
     *
     * @param mSimpleDraweeView
     * @param httpImageUrl
     */
    public static void setDefaultHttpImageUrl(SimpleDraweeView mSimpleDraweeView, String httpImageUrl) {
        setHttpImageUrl(mSimpleDraweeView, httpImageUrl, R.drawable.empty_photo);
    }

    /**
     * 设置自定义网络路径
     *
     * @param mSimpleDraweeView
     * @param httpImageUrl
     */
    public static void setHttpImageUrl(SimpleDraweeView mSimpleDraweeView, String httpImageUrl) {
        // Passing -1 skips setConfig, so the view keeps whatever placeholder and failure images
        // its hierarchy already has.
        setHttpImageUrl(mSimpleDraweeView, httpImageUrl, -1);
    }

    /**
     * 设置自定义网络路径
     *
     * @param mSimpleDraweeView
     * @param httpImageUrl
     * @param mPlaceholderImageResId
     */
    public static void setHttpImageUrl(SimpleDraweeView mSimpleDraweeView, String httpImageUrl, int mPlaceholderImageResId) {
        Uri uri;
        // Only positive ids are applied to the hierarchy; the same drawable serves as both
        // placeholder and failure image.
        if (mPlaceholderImageResId > 0) {
            setConfig(mSimpleDraweeView, mPlaceholderImageResId, mPlaceholderImageResId);
        }
        if (!TextUtils.isEmpty(httpImageUrl)) {
            uri = Uri.parse(httpImageUrl);
        } else {
            uri = Uri.parse("res://com.waihoo.hlj/" + mPlaceholderImageResId);
        }
        setImageURI(mSimpleDraweeView, uri);
    }

    /**
     * 设置自定义图片路径
     *
     * @param mSimpleDraweeView
     * @param httpImageUrl
     */
    public static void setDefaultFileImageUrl(SimpleDraweeView mSimpleDraweeView, String httpImageUrl) {
        // Unlike setFileImageUrl alone, this first configures the empty-photo drawable as
        // placeholder and failure image, with center-crop scaling.
        setConfig(mSimpleDraweeView, R.drawable.empty_photo, R.drawable.empty_photo);
        setFileImageUrl(mSimpleDraweeView, httpImageUrl);
    }

    /**
     * 设置图片路径
     *
     * @param mSimpleDraweeView
     * @param fileImageUrl
     */
    public static void setFileImageUrl(SimpleDraweeView mSimpleDraweeView, String fileImageUrl) {
        Uri uri = null;
        // Only a non-empty path to an existing file yields a URI; otherwise uri stays null and
        // setImageURI does nothing, leaving the view's current controller in place.
        if (!TextUtils.isEmpty(fileImageUrl) && new File(fileImageUrl).exists()) {
            uri = Uri.fromFile(new File(fileImageUrl));
        }
        setImageURI(mSimpleDraweeView, uri);
    }

    /**
     * 设置资源图片ID
     *
     * @param mSimpleDraweeView
     * @param resId
     */
    public static void setResImageUrl(SimpleDraweeView mSimpleDraweeView, int resId) {
        Uri uri = Uri.parse("res://com.waihoo.hlj/" + resId);
        setImageURI(mSimpleDraweeView, uri);
    }

    /**
     * 设置SimpleDraweeVieww属性
     *
     * @param mSimpleDraweeView
     * @param mPlaceholderImageResId
     * @param failureImageResId
     */
    private static void setConfig(SimpleDraweeView mSimpleDraweeView, int mPlaceholderImageResId, int failureImageResId) {
        // All three scale types are CENTER_CROP, so the placeholder, the failure image and the
        // loaded image fill the view and are cropped the same way.
        GenericDraweeHierarchy hierarchy = mSimpleDraweeView.getHierarchy();
        //默认图
        hierarchy.setPlaceholderImage(mPlaceholderImageResId, ScalingUtils.ScaleType.CENTER_CROP);

        //失败时显示图片
        hierarchy.setFailureImage(failureImageResId, ScalingUtils.ScaleType.CENTER_CROP);

        //实际图片缩放类型
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    }

    /**
     * 确定加载图片Uri
     *
     * @param mSimpleDraweeView
     * @param uri
     */
    public static void setImageURI(SimpleDraweeView mSimpleDraweeView, Uri uri) {
        // Does nothing for a null view or URI. A WrapContentDraweeView supplies its own controller
        // listener and any other view gets none. Passing the view's current controller as the old
        // one lets Fresco reuse it instead of building a fresh one on each call.
        if (null != mSimpleDraweeView && null != uri) {
            // 解码选项
            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build();

            // 请求建造者
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setAutoRotateEnabled(true)
                    .setImageDecodeOptions(decodeOptions)
                    .build();

            // 配置Controller
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(mSimpleDraweeView instanceof WrapContentDraweeView ?
                            ((WrapContentDraweeView) mSimpleDraweeView).getListener() : null)
                    .setCallerContext(null)
                    .setAutoPlayAnimations(true)
                    .setImageRequest(request)
                    .setOldController(mSimpleDraweeView.getController())
                    .build();

            // 设置
            mSimpleDraweeView.setController(controller);
        }
    }

    /**
     * 设置默认网络路径
     *
     * @param mSimpleDraweeView
     * @param httpImageUrl
     */
    public static void setDefaultHttpImageUrl1(SimpleDraweeView mSimpleDraweeView, String httpImageUrl) {
        // Like setDefaultHttpImageUrl with the empty-photo placeholder, but the image is loaded
        // through the resizing path.
        setHttpImageUrl1(mSimpleDraweeView, httpImageUrl, R.drawable.empty_photo);
    }

    /**
     * 设置自定义网络路径
     *
     * @param mSimpleDraweeView
     * @param httpImageUrl
     * @param mPlaceholderImageResId
     */
    public static void setHttpImageUrl1(SimpleDraweeView mSimpleDraweeView, String httpImageUrl, int mPlaceholderImageResId) {
        Uri uri;
        // Same placeholder and empty-URL fallback rules as setHttpImageUrl; only the final call
        // differs.
        if (mPlaceholderImageResId > 0) {
            setConfig(mSimpleDraweeView, mPlaceholderImageResId, mPlaceholderImageResId);
        }
        if (!TextUtils.isEmpty(httpImageUrl)) {
            uri = Uri.parse(httpImageUrl);
        } else {
            uri = Uri.parse("res://com.waihoo.hlj/" + mPlaceholderImageResId);
        }
        setImageURI1(mSimpleDraweeView, uri);
    }

    /**
     * 确定加载图片Uri，并缩放到160x120
     *
     * @param mSimpleDraweeView
     * @param uri
     */
    public static void setImageURI1(SimpleDraweeView mSimpleDraweeView, Uri uri) {
        // Identical to setImageURI except for ResizeOptions(160, 120), which asks the pipeline to
        // decode the image at about 160 by 120 pixels instead of full size.
        if (null != mSimpleDraweeView && null != uri) {
            // 解码选项
            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build();

            // 请求建造者
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setAutoRotateEnabled(true)
                    .setResizeOptions(new ResizeOptions(160, 120))
                    .setImageDecodeOptions(decodeOptions)
                    .build();

            // 配置Controller
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(mSimpleDraweeView instanceof WrapContentDraweeView ?
                            ((WrapContentDraweeView) mSimpleDraweeView).getListener() : null)
                    .setCallerContext(null)
                    .setAutoPlayAnimations(true)
                    .setImageRequest(request)
                    .setOldController(mSimpleDraweeView.getController())
                    .build();

            // 设置
            mSimpleDraweeView.setController(controller);
        }
    }
}
