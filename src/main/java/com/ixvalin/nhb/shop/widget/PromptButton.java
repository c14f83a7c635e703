package com.ixvalin.nhb.shop.widget;

import android.graphics.Color;

/**
 * One button of a PromptDialog sheet: the caller's id, its text and what a tap does.
 */
public class PromptButton {
    private final int id;
    private final String text;
    private final PromptButtonListener listener;
    private int textColor = Color.parseColor("#333333");

    public PromptButton(int id, String text, PromptButtonListener listener) {
        this.id = id;
        this.text = text;
        this.listener = listener;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public PromptButtonListener getListener() {
        return listener;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
