package com.ralnoria.common.data.event;

/**
  *    desc   : 刷新我的喜欢
  */
public class FlushFavoriteEvent {
    //不需要数据
}
