/*
 * Offers createDir as a plainer name over the inherited creatSDDir, and passes the constructor's
 * context and flag straight to SdcardFileUtil.
 */
package com.lanmeto.anycontent.utils;

import android.content.Context;

import com.lanmeto.anycontent.util.SdcardFileUtil;

import java.io.File;

/**
 * 存储卡文件操作，即 anycontent.util.SdcardFileUtil
 */
public class StorageFileUtil extends SdcardFileUtil {

	public StorageFileUtil(Context context, int flag) {
		super(context, flag);
	}

	/**
	 * 创建目录（已存在时不变）
	 */
	public File createDir(String dirName) {
		return creatSDDir(dirName);
	}
}
