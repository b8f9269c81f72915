package com.iflytek.pocket.lib.emoticon.model;

/**
 * description:表情种类
 */
public interface EmoticonKind {
    /**
     * Group type values. Each loader registers a given group type at most once.
     */
    int KIND_NONE = 0;//无
    int KIND_ONE = 1;//第一种
    int KIND_TWO = 2;//第二种
}
