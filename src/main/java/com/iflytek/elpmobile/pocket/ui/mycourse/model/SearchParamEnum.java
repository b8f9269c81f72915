package com.iflytek.elpmobile.pocket.ui.mycourse.model;

public enum SearchParamEnum {
    CATEGORIE, //课程类别
    STATUS, //课程状态
    SUBJECT //课程科目
}
