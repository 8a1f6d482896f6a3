/*
 * Loads an image through the Fresco pipeline and resizes this view to the image's proportions once
 * pixels arrive. setImageURI builds a request with auto-rotation and progressive rendering, then
 * attaches a controller that reports to the shared listener. Both intermediate and final images
 * call updateViewSize, which switches the height to wrap content and sets the aspect ratio from
 * the image's width and height.
 */
package com.zj.hlj.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class WrapContentDraweeView extends SimpleDraweeView {
    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapContentDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .build();
        // setOldController lets the builder reuse the view's current controller where it can, and
        // tap-to-retry lets the user restart a failed load.
        DraweeController controller = ((PipelineDraweeControllerBuilder) getControllerBuilder())
                .setControllerListener(getListener())
                .setCallerContext(callerContext)
                .setTapToRetryEnabled(true)
                .setAutoPlayAnimations(true)
                .setImageRequest(request)
                .setOldController(getController())
                .build();
        setController(controller);
    }

    private final ControllerListener listener = new BaseControllerListener<ImageInfo>() {
        // With progressive rendering, intermediate scans arrive before the final image, so the
        // view takes its shape early.
        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            updateViewSize(imageInfo);
        }

        @Override
        public void onFinalImageSet(
                String id,
                @Nullable ImageInfo imageInfo,
                @Nullable Animatable animatable) {
            updateViewSize(imageInfo);
        }
    };

    public ControllerListener getListener() {
        return listener;
    }

    /**
     * Example: a 400×200 image gives a ratio of 2.0, so a view laid out 300 px wide becomes 150 px
     * tall. A null info leaves the size unchanged. The float cast keeps fractions, so 400/300
     * stays about 1.33 rather than 1.
     */
    void updateViewSize(@Nullable ImageInfo imageInfo) {
        if (imageInfo != null) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        }
    }
}
