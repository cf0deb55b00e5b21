package com.lanmeto.anycontent.common;

/**
 * 服务器配置。默认指向本机的服务器（127.0.0.1:8090）；测试启动自己的服务器时给这些静态字段赋值。
 */
public class Config {

    /** 服务器地址 host:port，不带协议，接口地址为 http://mDomainIp/模块/方法 */
    public static String mDomainIp = "127.0.0.1:8090";

    /** 网页前端地址 scheme://host:port */
    public static String mDomain = "http://" + mDomainIp;

    /** 头像等图片所在的阿里云 OSS bucket 名称 */
    public static String mHeadBucket = "anycontent-head";
}
