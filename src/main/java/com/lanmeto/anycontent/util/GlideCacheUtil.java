/*
 * A lazily created singleton that sums the size of Glide's disk cache folder and clears both of
 * Glide's caches.
 */
package com.lanmeto.anycontent.util;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Glide 图片缓存的大小与清理
 */
public class GlideCacheUtil {
    private static GlideCacheUtil mInstance;

    public static synchronized GlideCacheUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GlideCacheUtil();
        }
        return mInstance;
    }

    /**
     * 磁盘缓存的字节数
     */
    public long getCacheSize(Context context) {
        return getFolderSize(Glide.getPhotoCacheDir(context));
    }

    /**
     * 清除内存缓存（须在主线程调用）和磁盘缓存（在后台线程清除）
     */
    public void clearImageAllCache(Context context) {
        // The application context keeps the background thread from holding an activity.
        final Context appContext = context.getApplicationContext();
        Glide.get(appContext).clearMemory();
        // Glide requires clearDiskCache off the main thread, so it runs here and finishes later;
        // the call returns at once.
        new Thread() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }.start();
    }

    /**
     * Recursive: a missing file counts as 0, a plain file as its length, and a directory as the
     * sum of its children. A null listFiles result counts as empty.
     */
    private long getFolderSize(File file) {
        if (file == null || !file.exists())
            return 0;
        if (!file.isDirectory())
            return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
