/*
 * Holds two integer error-code constants shared as public static finals.
 */
package com.iflytek.elpmobile.ailearning.model;

/**
 * 错误码值
 */
public class ErrorCodes {

    public static final int firstErrorCode = 50023;

    public static final int secondErrorCode = 50027;
}
