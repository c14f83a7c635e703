package com.ralnoria.common.data.event;

/**
  *    desc   : 退出登录
  */
public class LogoutEvent {
    //不需要数据
}
