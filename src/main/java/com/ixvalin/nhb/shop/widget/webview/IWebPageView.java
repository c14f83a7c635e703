package com.ixvalin.nhb.shop.widget.webview;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The screen hosting a MyWebView: full-screen video and the page's logout request go through it.
 */
public interface IWebPageView {
    void fullViewAddView(View view);

    void showVideoFullView();

    void hindVideoFullView();

    FrameLayout getVideoFullView();

    View getVideoLoadingProgressView();

    void showWebView();

    void hindWebView();

    void setRequestedOrientation(int orientation);

    void logout();
}
