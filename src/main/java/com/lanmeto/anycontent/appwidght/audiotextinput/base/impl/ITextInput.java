/*
 * Method set only; sending, text access and keyboard show or hide are all left to the implementing
 * view.
 */
package com.lanmeto.anycontent.appwidght.audiotextinput.base.impl;

/**
 * What a text input view does: read and set its text, send it, and show or hide the keyboard.
 */
public interface ITextInput {
    void textSend();

    void setInputText(String text);

    String getInputText();

    void showTheInputMethodManager();

    void hideInputMethodManager();
}
