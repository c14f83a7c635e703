package com.ralnoria.common.data.event;

/**
  *    desc   : 登录事件
  */
public class LoginEvent {
    //不需要数据
}
