/*
 * Event object holding a login code string, stored unchanged in a public field.
 */
package com.ralnoria.common.data.event;

/**
  *    desc   : App 微信登录
  */
public class WxLoginEvent {

    public String code;

    public WxLoginEvent(String code) {
        this.code = code;
    }
}
