package com.lanmeto.anycontent.bean;

/**
 * 共享收藏的一位阅读者；只作为 EAFILEClient 回调的类型使用。
 */
public class FavReaderInfo {
}
