/*
 * Adds one public string field to the anycontent IniviteUserInfo.
 */
package com.lanmeto.ancontent.bean;

/**
 * 已邀请的用户
 */
public class IniviteUserInfo extends com.lanmeto.anycontent.bean.IniviteUserInfo {
	public String mail; // 邀请的邮箱
}
