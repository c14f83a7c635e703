package com.ralnoria.common.data.event;

/**
  *    desc   : 刷新公共问答区表单
  */
public class FlushConsultListEvent {
    //不需要数据
}
