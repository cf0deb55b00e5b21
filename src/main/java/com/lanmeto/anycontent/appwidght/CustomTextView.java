/*
 * Builds a SpannableString from the given text, adds a foreground colour span over every
 * case-insensitive match of a word, and sets the result as the view's text.
 */
package com.lanmeto.anycontent.appwidght;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that can colour every occurrence of a word in its text (search hits).
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows text with each occurrence of specifiedText, matched case-insensitively, in color. A
     * null text shows as empty; an empty specifiedText colours nothing.
     */
    public void setSpecifiedTextsColor(String text, String specifiedText, int color) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(specifiedText)) {
            // The spans use offsets found in the lower-cased copies, so they line up with the
            // original text only while lower-casing keeps the length of each string.
            String lowerText = text.toLowerCase();
            String lowerWord = specifiedText.toLowerCase();
            int start = lowerText.indexOf(lowerWord);
            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + lowerWord.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the whole match, so matches never overlap: "aaa" with
                // the word "aa" colours only the first two characters.
                start = lowerText.indexOf(lowerWord, start + lowerWord.length());
            }
        }
        setText(spannable);
    }
}
