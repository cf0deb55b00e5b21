/*
 * Strips HTML markup from a string and returns its plain text, trimmed; a null input is passed
 * back as null.
 */
package com.lanmeto.anycontent.util.common;

/**
 * HTML 文本处理
 */
public class HtmlUtil {

    /**
     * 去掉 HTML 标签（连同 script、style 的内容）
     */
    public static String delHTMLTag(String htmlStr) {
        if (htmlStr == null)
            return null;
        // Script and style blocks are removed first, together with their contents, because the
        // generic tag rule below would only drop the tags and leave the code behind as text. (?is)
        // makes the match case-insensitive and lets . cross line breaks. Example:
        // "<p>a<script>x()</script>b</p>" becomes "ab".
        htmlStr = htmlStr.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
        htmlStr = htmlStr.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
        htmlStr = htmlStr.replaceAll("<[^>]+>", "");
        return htmlStr.trim();
    }
}
