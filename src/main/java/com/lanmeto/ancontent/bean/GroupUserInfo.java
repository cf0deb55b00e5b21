/*
 * Extends the anycontent GroupUserInfo with public id, name and row-state fields; the three flags
 * all start false.
 */
package com.lanmeto.ancontent.bean;

/**
 * 组成员；isAddUser / isDeleteUser 为列表末尾的“添加”“删除”按钮项
 */
public class GroupUserInfo extends com.lanmeto.anycontent.bean.GroupUserInfo {
	public String uid; // 用户id
	public String username;
	public boolean dleteState; // 是否显示删除标记
	public boolean isAddUser;
	public boolean isDeleteUser;
}
