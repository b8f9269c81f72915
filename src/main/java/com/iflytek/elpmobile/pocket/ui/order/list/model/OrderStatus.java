package com.iflytek.elpmobile.pocket.ui.order.list.model;

/**
 * 对应往期、全部订单 订单类型
 */
public enum OrderStatus  {
    /**
     * This is the tab filter for list requests. It is separate from the int codes in
     * OrderInfo.OrderStatus.
     */
    FINISHED,  //完成订单 （往期）
    CANCEL, //取消订单
    UNPAID; //未支付订单

}
