package com.lanmeto.ancontent.common;

/**
 * 服务器配置，与 anycontent.common.Config 读同一设置（mDomain 等）
 */
public class Config extends com.lanmeto.anycontent.common.Config {
}
