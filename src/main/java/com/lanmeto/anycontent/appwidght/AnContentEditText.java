/*
 * Adds no behaviour to ClipEditText: both constructors only forward their arguments, so the icons
 * and styling come from the parent class.
 */
package com.lanmeto.anycontent.appwidght;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Input field of the account screens: the ClipEditText field (icon on the left, clear icon on the
 * right) under the name these screens use.
 */
public class AnContentEditText extends ClipEditText {

    public AnContentEditText(Context context) {
        super(context);
    }

    public AnContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
