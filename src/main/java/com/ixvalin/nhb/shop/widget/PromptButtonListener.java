package com.ixvalin.nhb.shop.widget;

/**
 * Called when a PromptDialog button is tapped; the sheet is already closed.
 */
public interface PromptButtonListener {
    void onClick(PromptButton button);
}
