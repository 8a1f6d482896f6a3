/*
 * Builds a solid-colour GradientDrawable with rounded corners, converting the radius from dp to
 * pixels first.
 */
package com.velnetor.tools.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的圆角纯色背景
 */
public class DrawableUtil {

    public static GradientDrawable generateDrawable(Context context, String color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(ScreenUtil.dp2px(context, radiusDp));
        return drawable;
    }
}
