/*
 * Extends the anycontent Group with two public row flags, both false or 0 by default.
 */
package com.lanmeto.ancontent.bean;

/**
 * 收藏组，另有列表中的选择状态
 */
public class Group extends com.lanmeto.anycontent.bean.Group {
	public boolean ischooses; // 是否选中
	public int isfav; // 1 为收藏所在的组
}
