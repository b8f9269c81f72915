package com.iflytek.elpmobile.framework.model;

/**
 * A micro-lesson video attached to a question.
 */
public class MicroVideoDetailInfo extends VideoDetailInfo {
}
