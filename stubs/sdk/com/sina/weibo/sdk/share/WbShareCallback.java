// Stand-in for the Weibo share SDK's (com.sina.weibo.sdk) share result callback.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
