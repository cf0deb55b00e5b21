/*
 * Builds Universal Image Loader display options with placeholder images, downsampling, 16-bit
 * bitmaps and memory and disk caching, optionally with rounded corners.
 */
package com.lanmeto.anycontent.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanmeto.anycontent.util.common.SystemUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DisplayImageOptionsUtil {


    /**
     * loading is shown both while the image loads and when the URI is empty; err is shown only
     * when loading or decoding fails.
     */
    public static DisplayImageOptions getSimpleBitmapOptions(int loading,int err) {

        // IN_SAMPLE_INT shrinks large images by a whole-number factor, and RGB_565 stores each
        // pixel in two bytes; both cut memory use.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                // 设置图片下载期间显示的图片
                .showImageOnLoading(loading)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(loading)
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(err)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                    // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .build();
        return options;
    }

    public static DisplayImageOptions getRoundedBitmapOptions(Context mContext,int px,int loading,int err) {
        // The corner radius is DisplayUtil.dip2px applied to px and the screen scale from
        // SystemUtil.getScale; the other settings match getSimpleBitmapOptions.
        float displayScal = SystemUtil.getScale(mContext);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                // 设置图片下载期间显示的图片
                .showImageOnLoading(loading)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(loading)
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(err)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(DisplayUtil.dip2px(px,displayScal))) //设置成圆角图片
                .build();

        return options;

    }


}
