package com.lanmeto.anycontent.bean;

/**
 * 可邀请的用户；只作为 EAFILEClient 回调的类型使用。
 */
public class IniviteUserInfo {
}
