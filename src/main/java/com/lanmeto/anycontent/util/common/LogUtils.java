package com.lanmeto.anycontent.util.common;

/**
 * 日志集中管理，与 ancontent.util.LogUtils 共用同一开关
 */
public class LogUtils extends com.lanmeto.ancontent.util.LogUtils {
}
