/*
 * Serializable data holder for one saved web page, filled from server JSON plus client-derived
 * fields; being Serializable it can travel in an Intent or Bundle extra.
 */
package com.lanmeto.anycontent.bean;

import java.io.Serializable;

/**
 * 一条收藏（保存的网页）。字段名即服务器返回的 JSON 键；group、tagList、isConvertDesc 由客户端设置。
 */
public class Favorite implements Serializable {
    public int id; //收藏id
    public String title;
    public String desc; //摘要
    public String url;
    public String image; //网页图片
    public int time; //收藏时间（秒）
    public String user; //收藏者uuid
    public String tag; //标签，逗号分隔
    public int isConv; //0 转化中，1 成功，2 失败
    public int group; //所在组id

    public String[] tagList; //由tag拆分
    public boolean isConvertDesc; //摘要是否已清理过
}
