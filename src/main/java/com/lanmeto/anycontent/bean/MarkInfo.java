/*
 * Inherits all mark fields and adds only the group id and the group name.
 */
package com.lanmeto.anycontent.bean;

/**
 * 标注内容，在 ancontent.bean.MarkInfo 的字段之外还有所在组。字段名即服务器返回的 JSON 键。
 */
public class MarkInfo extends com.lanmeto.ancontent.bean.MarkInfo {
    public String group; //组id
    public String groupName;
}
