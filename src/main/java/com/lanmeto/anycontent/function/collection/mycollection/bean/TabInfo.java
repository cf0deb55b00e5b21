/*
 * Plain data holder for one tag, its favourites count and its selection state.
 */
package com.lanmeto.anycontent.function.collection.mycollection.bean;

/**
 * 收藏标签。tagName、count 为服务器返回的 JSON 键；isChoose 由客户端设置。
 */
public class TabInfo {
    public String tagName;
    public int count; //该标签下的收藏数
    public boolean isChoose; //是否选中
}
