/*
 * Serializable, so instances can go through Java object serialization; mSize starts at 0.
 */
package com.lanmeto.ancontent.bean.anyshare_file;

import java.io.Serializable;

/**
 * 文档条目的基本信息
 */
public class EntryDocInfo implements Serializable {

	public long mSize; // 文件大小（字节）
}
