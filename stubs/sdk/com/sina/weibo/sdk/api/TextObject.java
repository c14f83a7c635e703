// Stand-in for the Weibo share SDK's (com.sina.weibo.sdk) text part of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
