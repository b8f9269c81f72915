/*
 * Three filter kinds: course category, course status and subject.
 */
package com.iflytek.elpmobile.live.ui.mycourse.modle;

/**
 * @Description: 超找参数枚举
 */

public enum SearchParamEnum {
    CATEGORIE, STATUS, SUBJECT
}
