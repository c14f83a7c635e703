package com.ralnoria.common.data.event;

/**
  *    desc   : App 分享 到 WeiChat
  */
public class WxShareEvent {
    //不需要数据
}
