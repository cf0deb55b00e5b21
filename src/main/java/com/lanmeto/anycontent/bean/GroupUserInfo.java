package com.lanmeto.anycontent.bean;

/**
 * 组成员；只作为 EAFILEClient 回调的类型使用。
 */
public class GroupUserInfo {
}
