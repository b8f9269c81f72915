package com.iflytek.elpmobile.pocket.ui.mycourse.model;

/**
 * Description: 空页面类型
 */
public enum EmptyType {
    EMPTY, //正常的空页面
    ERROR, //网络请求异常页面
}
