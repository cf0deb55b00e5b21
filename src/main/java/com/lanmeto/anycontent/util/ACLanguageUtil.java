/*
 * Maps the device's default locale to one of three language constants.
 */
package com.lanmeto.anycontent.util;

import android.annotation.SuppressLint;

import com.lanmeto.anycontent.common.AnyContentEnum;

import java.util.Locale;

/**
 * @file 语言处理工具类
 */
@SuppressLint("DefaultLocale")
public class ACLanguageUtil {

    /**
     * @return int 语言环境
     * 默认是简体中文
     */
    public static int getLanguageEnv() {
        Locale l = Locale.getDefault();
        String language = l.getLanguage();
        // LANGUAGE_CHINA is the fallback: a zh locale from any country other than cn or tw, and
        // any language other than zh or en, returns it.
        int languageType = AnyContentEnum.LANGUAGE_CHINA;
        // The country is lowercased before comparing, so CN and cn both match.
        String country = l.getCountry().toLowerCase();
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                languageType = AnyContentEnum.LANGUAGE_CHINA;
            } else if ("tw".equals(country)) {
                languageType = AnyContentEnum.LANGUAGE_CHINA_ZW;
            }
        } else if ("en".equals(language)) {
            languageType = AnyContentEnum.LANGUAGE_ENGLISH;
        }
        return languageType;
    }
}
