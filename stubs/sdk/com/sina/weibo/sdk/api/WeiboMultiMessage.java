// Stand-in for the Weibo share SDK's (com.sina.weibo.sdk) share message: text and image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
