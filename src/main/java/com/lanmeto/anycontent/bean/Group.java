/*
 * Plain data holder for one favourites group parsed from server JSON.
 */
package com.lanmeto.anycontent.bean;

/**
 * 收藏组。字段名即服务器返回的 JSON 键。
 */
public class Group {
    public int id; //组id
    public String name;
    public int type; //1 为个人组
    public String user; //创建者uuid
}
