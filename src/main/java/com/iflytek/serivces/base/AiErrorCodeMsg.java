/*
 * Error codes and messages that the older API wraps in AiError: each code is a five-digit string
 * from 30001 to 30010, and the FAIL_ strings are message texts.
 */
package com.iflytek.serivces.base;

/**
 * Codes and messages of the older API's AiError.
 */
public final class AiErrorCodeMsg {
    private AiErrorCodeMsg() {
    }

    public static final String CODE_CHANGER_TO_MP3 = "30001";
    public static final String CODE_EVALUATING_ERROR = "30002";
    public static final String CODE_FAIL_NET_MSG = "30003";
    public static final String CODE_HTTP_ERROR = "30004";
    public static final String CODE_NO_DATA = "30005";
    public static final String CODE_RECITE_ERROR = "30006";
    public static final String CODE_RECOGNIZER_ERROR = "30007";
    public static final String CODE_TRANSFER_ERROR = "30008";
    public static final String CODE_TRANSLATE_ERROR = "30009";
    public static final String CODE_UNAVAILABLE = "30010";
    /**
     * AISynthesisVoiceService pairs FAIL_NET_MSG with CODE_FAIL_NET_MSG and FAIL_NO_DATA with
     * CODE_NO_DATA.
     */
    public static final String FAIL_NET_MSG = "net msg";
    public static final String FAIL_NO_DATA = "no data";
    public static final String FAIL_SYNTHESIZER_CHANGER_TO_MP3 = "synthesizer changer to mp3";
}
