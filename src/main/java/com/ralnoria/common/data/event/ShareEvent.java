/*
 * Event object holding a JSON string for sharing, stored unchanged in a public field.
 */
package com.ralnoria.common.data.event;

/**
  *    desc   : App 分享事件
  */
public class ShareEvent {

    public String mJson;

    public ShareEvent(String json) {
        this.mJson = json;
    }
}
