/*
 * Two holders of string constants: EduAIErrorCode has the error codes and EduAIErrorMsg the
 * message texts. Codes are strings, so a code is matched with equals, as AISynthesisVoiceService
 * does for the literal success code. Most codes lie in the 21xxx block; the two token codes lie
 * outside it.
 */
package com.iflytek.serivces.base;

/**
 * Codes and messages the SDK reports on its own (the engines send theirs). "000000" is success.
 */
public final class EduAIErrorConfig {
    private EduAIErrorConfig() {
    }

    /**
     * The 21xxx codes run from 21001 to 21027 with no gaps, one per constant, in the order the
     * names sort, so the next free one is 21028.
     */
    public static final class EduAIErrorCode {
        public static final String CODE_CHANGER_TO_MP3 = "21001";
        public static final String CODE_CLICK_TOO_FAST = "21002";
        public static final String CODE_CREATE_FILE_MSG = "21003";
        public static final String CODE_EVALUATING_ERROR = "21004";
        public static final String CODE_EVALUATING_RECORD_TIME_TO_SHORT_ERROR = "21005";
        public static final String CODE_EVALUATING_TIMEOUT_ERROR = "21006";
        public static final String CODE_FAIL_NET_MSG = "21007";
        public static final String CODE_FILE_NOT_ANALYSIS = "21008";
        public static final String CODE_GRPC_ERROR = "21009";
        public static final String CODE_HTTP_ERROR = "21010";
        public static final String CODE_HTTP_TIME_OUT = "21011";
        /**
         * The two token codes form a 101xx block apart from the rest: CODE_TOKEN_FAIL is 10110 and
         * CODE_HTTP_TOKEN_FAIL is 10111.
         */
        public static final String CODE_HTTP_TOKEN_FAIL = "10111";
        public static final String CODE_IS_INIT = "21012";
        public static final String CODE_IS_RUNNING = "21013";
        public static final String CODE_NO_CONTENT = "21014";
        public static final String CODE_NO_DATA = "21015";
        public static final String CODE_RECITE_ERROR = "21016";
        public static final String CODE_RECOGNIZER_ERROR = "21017";
        public static final String CODE_REQUEST_PARAMETER_MISSING = "21018";
        /**
         * Success has six digits, all zeros, unlike the five-digit error codes.
         */
        public static final String CODE_SUCCESS = "000000";
        public static final String CODE_SYNTHESIZER_NO_DATA = "21019";
        public static final String CODE_TOKEN_FAIL = "10110";
        public static final String CODE_TRANSFER_ERROR = "21020";
        public static final String CODE_TRANSLATE_ERROR = "21021";
        public static final String CODE_UNAVAILABLE = "21022";
        /**
         * The five CODE_VOICE_ codes, 21023 to 21027, have message texts of the same names in
         * EduAIErrorMsg.
         */
        public static final String CODE_VOICE_RUN_PLAYER_ERROR = "21023";
        public static final String CODE_VOICE_SPEECH_NO_DATA = "21024";
        public static final String CODE_VOICE_SPEECH_PLAYER_ERROR = "21025";
        public static final String CODE_VOICE_SPEECH_PLAYER_INIT_ERROR = "21026";
        public static final String CODE_VOICE_SPEECH_PLAYER_WRITE_ERROR = "21027";
    }

    /**
     * Each text is its constant's name with the CODE_ or FAIL_ prefix dropped, underscores made
     * spaces and letters made lower case, e.g. FAIL_IS_RUNNING is "is running".
     */
    public static final class EduAIErrorMsg {
        public static final String CODE_VOICE_RUN_PLAYER_ERROR = "voice run player error";
        public static final String CODE_VOICE_SPEECH_NO_DATA = "voice speech no data";
        public static final String CODE_VOICE_SPEECH_PLAYER_ERROR = "voice speech player error";
        public static final String CODE_VOICE_SPEECH_PLAYER_INIT_ERROR = "voice speech player init error";
        public static final String CODE_VOICE_SPEECH_PLAYER_WRITE_ERROR = "voice speech player write error";
        /**
         * Some messages, such as FAIL_CONTEXT_IS_NULL and FAIL_PARAM_IS_INVALID, have no code
         * constant of a matching name.
         */
        public static final String FAIL_CONTEXT_IS_NULL = "context is null";
        public static final String FAIL_CREATE_FILE_MSG = "create file msg";
        public static final String FAIL_EVALUATING_RECORD_TIME_TO_SHORT_ERROR = "evaluating record time to short error";
        public static final String FAIL_GRPC_ADDRESS = "grpc address";
        public static final String FAIL_INIT_MSG = "init msg";
        public static final String FAIL_IS_RUNNING = "is running";
        public static final String FAIL_NET_MSG = "net msg";
        public static final String FAIL_NOT_INIT_MSG = "not init msg";
        public static final String FAIL_NO_DATA = "no data";
        public static final String FAIL_PARAM_IS_INVALID = "param is invalid";
        public static final String FAIL_RECORD_SPEEX_DATA = "record speex data";
        public static final String FAIL_RECORD_SPEEX_ERROR = "record speex error";
        public static final String FAIL_RECORD_SPEEX_START = "record speex start";
        public static final String FAIL_REQUEST_PARAMETER_MISSING = "request parameter missing";
        public static final String FAIL_SYNTHESIZER_CHANGER_TO_MP3 = "synthesizer changer to mp3";
        public static final String FAIL_SYNTHESIZER_NO_DATA = "synthesizer no data";
    }
}
