package com.ixvalin.nhb.shop.utils;

import android.webkit.WebView;

/**
 * MyWebView's WebViewClient hands these two page events to its host.
 */
public interface CallBack {
    void onLoadResource(WebView view, String url);

    void onPageFinished(WebView view, String url);
}
