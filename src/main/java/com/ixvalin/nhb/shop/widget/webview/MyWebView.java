/*
 * Sets up a WebView for the shop's pages and sends its events outward. Finished loads stop the
 * swipe spinner and, like loaded resources, reach an optional CallBack; file choosers go to an
 * optional handler; a full-screen video is moved into the host's container. mCustomView and
 * mCustomViewCallback hold the one full-screen video from onShowCustomView until onHideCustomView,
 * which the host can also trigger through hideCustomView. Calls from page script arrive on a
 * WebView thread and leave it through EventBus or the main handler.
 */
package com.ixvalin.nhb.shop.widget.webview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvalin.nhb.shop.utils.CallBack;
import com.ixvalin.nhb.shop.utils.ThreadManager;
import com.ralnoria.common.data.event.ShareEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The shop's WebView: JavaScript and DOM storage on, page events to a CallBack, the page's file
 * chooser to an OpenFileChooserCallBack, full-screen video through IWebPageView, and an "android"
 * JavaScript object through which the page asks to share or to log out.
 */
public class MyWebView extends WebView {
    private final IWebPageView mIWebPageView;
    private final SwipeRefreshLayout mSwipeLayout;
    private CallBack mCallBack;
    private OpenFileChooserCallBack mOpenFileChooserCallBack;
    /**
     * Kept so that hideCustomView can run the same teardown the WebView triggers.
     */
    private final WebChromeClient mChromeClient;
    /**
     * Non-null exactly while a video is full screen; inCustomView reports this.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Receives the page's file chooser; the host answers filePathCallback exactly once.
     */
    public interface OpenFileChooserCallBack {
        void openFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                             WebChromeClient.FileChooserParams fileChooserParams);
    }

    /**
     * Both iWebPageView and swipeLayout are used in callbacks without null checks, so both must be
     * non-null.
     */
    public MyWebView(Context context, IWebPageView iWebPageView, SwipeRefreshLayout swipeLayout) {
        super(context);
        mIWebPageView = iWebPageView;
        mSwipeLayout = swipeLayout;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Every page loaded in this view can call JsInterface's annotated methods as
        // window.android.
        addJavascriptInterface(new JsInterface(), "android");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Both host callbacks are optional; events that come before setCallBack is called
                // are not forwarded.
                if (mCallBack != null) {
                    mCallBack.onLoadResource(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the spinner on every finished load, whether or not a swipe started it.
                mSwipeLayout.setRefreshing(false);
                if (mCallBack != null) {
                    mCallBack.onPageFinished(view, url);
                }
            }
        });
        mChromeClient = new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true obliges the handler to answer filePathCallback; returning false
                // leaves the request to the WebView's default handling.
                if (mOpenFileChooserCallBack == null) {
                    return false;
                }
                mOpenFileChooserCallBack.openFileChooser(webView, filePathCallback, fileChooserParams);
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second request while one video is full screen is refused.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mCustomViewCallback = callback;
                // The page is hidden before the video is added and shown, and the screen is turned
                // to landscape for it.
                mIWebPageView.hindWebView();
                mIWebPageView.fullViewAddView(view);
                mIWebPageView.showVideoFullView();
                mIWebPageView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                if (mCustomView == null) {
                    return;
                }
                // Returns to portrait, not to whatever orientation was set before the video.
                mIWebPageView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // If the host has no container any more, the view is not removed, but the state
                // below is still cleared.
                if (mIWebPageView.getVideoFullView() != null) {
                    mIWebPageView.getVideoFullView().removeView(mCustomView);
                }
                mIWebPageView.hindVideoFullView();
                // Cleared before the WebView is told, so inCustomView already reads false at that
                // point.
                mCustomView = null;
                mCustomViewCallback.onCustomViewHidden();
                mIWebPageView.showWebView();
            }

            @Override
            public View getVideoLoadingProgressView() {
                return mIWebPageView.getVideoLoadingProgressView();
            }
        };
        setWebChromeClient(mChromeClient);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setOpenFileChooserCallBack(OpenFileChooserCallBack callBack) {
        mOpenFileChooserCallBack = callBack;
    }

    public boolean inCustomView() {
        return mCustomView != null;
    }

    /**
     * Leaves full-screen video, as the video's own exit does.
     */
    public void hideCustomView() {
        mChromeClient.onHideCustomView();
    }

    /**
     * Called by page script (on a WebView thread) as window.android.share(json) and
     * window.android.logout().
     */
    public class JsInterface {
        @JavascriptInterface
        public void share(String json) {
            // MainActivity.onShareEvent opens the share sheet on the main thread.
            EventBus.getDefault().post(new ShareEvent(json));
        }

        @JavascriptInterface
        public void logout() {
            // Posted to the main handler so that the host's logout runs on the main thread rather
            // than on the WebView thread that called this.
            ThreadManager.getMainHandler().post(mIWebPageView::logout);
        }
    }
}
