/*
 * Builds a rectangle GradientDrawable with a fill colour, a border and rounded corners; each call
 * returns a new drawable that the caller can set as a view background.
 */
package com.lanmeto.anycontent.util.common;

import android.graphics.drawable.GradientDrawable;

/**
 * 生成背景图形
 */
public class DrawableUtils {

    /**
     * 圆角矩形：填充色、1px 边框色、圆角半径（px）
     */
    public static GradientDrawable createDrawable(int contentColor, int strokeColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(contentColor);
        // The border width is a raw 1 pixel and is not scaled by screen density; the radius is
        // likewise used as pixels.
        drawable.setStroke(1, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
