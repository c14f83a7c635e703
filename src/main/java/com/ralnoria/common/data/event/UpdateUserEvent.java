package com.ralnoria.common.data.event;

/**
  *    desc   : 更新用户信息
  */
public class UpdateUserEvent {
    //不需要数据
}
