/*
 * Names the reasons stored in PartnerTaskInfo: connection, network, URL and file-range errors,
 * user exit and account issues, and skin exchange, loading and credit outcomes.
 */
package com.iflytek.elpmobile.pocketplayer.partner;

import java.io.Serializable;

public enum DownloadStatusReason implements Serializable{
    /**
     * 状态未改变
     */
    NotChange,
    OK,
    /**
     * 连接超时
     */
    Timeout,
    IOError,
    URLError,
    /**
     * 连接失败
     */
    ConnectionError,
    /**
     * 网络异常
     */
    NetError,
    LocalFileRangeError,


    ServerRangeError,
    UserExit, AccountException,

    /**
     * 兑换失败
     */
    ExchangeFail,

    /**
     * 兑换成功
     */
    ExchangeSuccess,

    /**
     * 加载皮肤失败
     */
    LoadFail,

    /**
     * 学习卡不足
     */
    CreditLack;
}
