package com.lanmeto.anycontent.utils;

/**
 * 用户设置，与 anycontent.util.SharedPreference 读写同一份数据（getTokenId、getUserId 等）
 */
public class UserPrefs extends com.lanmeto.anycontent.util.SharedPreference {
}
