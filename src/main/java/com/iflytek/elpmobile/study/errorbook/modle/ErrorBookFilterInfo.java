package com.iflytek.elpmobile.study.errorbook.modle;

import java.io.Serializable;

/**
 * 错题本筛选条件（学期、月份、试卷）的公共基类。
 */
public class ErrorBookFilterInfo implements Serializable {
}
