/*
 * Masks input by setting the platform password transformation in each constructor, after the
 * parent class has finished its own setup.
 */
package com.lanmeto.anycontent.appwidght;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

/**
 * Password variant of AnContentEditText: what is typed shows as dots.
 */
public class AnContentEditTextPwd extends AnContentEditText {

    public AnContentEditTextPwd(Context context) {
        super(context);
        // Set after super, so it replaces any transformation that the parent class or the XML
        // attributes applied.
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public AnContentEditTextPwd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
