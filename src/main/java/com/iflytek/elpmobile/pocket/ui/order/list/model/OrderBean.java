package com.iflytek.elpmobile.pocket.ui.order.list.model;

/**
 * 订单模板类
 */
public class OrderBean {
}
