/*
 * Turns a loaded bitmap into a new bitmap the size of the view, with rounded corners, and hands it
 * to the image holder. display passes the holder's size and, for an ImageView, its scale type to
 * roundCornersImageView. That method crops or stretches the source into the output and masks the
 * corners.
 */
package com.base.android.utils.imageutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 圆角图片显示器：先把图片按控件大小裁好，再切成圆角位图显示
 */
public class OldRoundedBitmapDisplayer implements BitmapDisplayer {

    /**
     * Corner radius in pixels, used as both the x and the y radius.
     */
    private final int roundPixels;

    public OldRoundedBitmapDisplayer(int roundPixels) {
        this.roundPixels = roundPixels;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(roundCorners(bitmap, imageAware, roundPixels));
    }

    public static Bitmap roundCorners(Bitmap bitmap, ImageAware imageAware, int roundPixels) {
        // CENTER_CROP is kept when the wrapped view is not an ImageView, and also when it is null.
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        if (imageAware.getWrappedView() instanceof ImageView) {
            scaleType = ((ImageView) imageAware.getWrappedView()).getScaleType();
        }
        return roundCornersImageView(bitmap, imageAware.getWidth(), imageAware.getHeight(), scaleType, roundPixels);
    }

    /**
     * 控件尚未测量（宽高为0）时按图片原尺寸处理
     */
    public static Bitmap roundCornersImageView(Bitmap bitmap, int viewWidth, int viewHeight,
                                               ImageView.ScaleType scaleType, int roundPixels) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int width = viewWidth > 0 ? viewWidth : bw;
        int height = viewHeight > 0 ? viewHeight : bh;
        Rect src;
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // 取与控件同比例的中间部分
            float scale = Math.max((float) width / bw, (float) height / bh);
            int cw = Math.round(width / scale);
            int ch = Math.round(height / scale);
            src = new Rect((bw - cw) / 2, (bh - ch) / 2, (bw + cw) / 2, (bh + ch) / 2);
        } else {
            // Every other scale type maps the whole bitmap onto the view rectangle, so its aspect
            // ratio is not kept.
            src = new Rect(0, 0, bw, bh);
        }
        // ARGB_8888 keeps an alpha channel, so the area outside the rounded corners stays
        // transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF dest = new RectF(0, 0, width, height);
        // The rounded rectangle is drawn first as the mask. SRC_IN then keeps bitmap pixels only
        // where the mask is already painted, so swapping these two steps would lose the rounding.
        canvas.drawRoundRect(dest, roundPixels, roundPixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dest, paint);
        return output;
    }
}
