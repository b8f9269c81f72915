/*
 * Holds only public string constants behind a private constructor, so the class is never
 * instantiated. These values are exchanged as plain strings, so changing one changes what the
 * other side must send or match. They are compile-time constants, so Java inlines them into the
 * classes that refer to them, and those classes must be recompiled after any change.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

/**
 * webView 通信能力契约：action、module、method、event、errorCode 和回调 action。
 */
public final class SpeechCapabilityConstants {

    public static final String ACTION = "hx_speech_capability";
    public static final String CALLBACK_ACTION = "hx_speech_capability_callback";

    public static final String MODULE_ORAL_EVALUATION = "oral_evaluation";

    public static final String METHOD_GET_CAPABILITIES = "get_capabilities";
    public static final String METHOD_EVAL_START = "eval_start";
    public static final String METHOD_EVAL_STOP = "eval_stop";
    public static final String METHOD_EVAL_CANCEL = "eval_cancel";
    public static final String METHOD_PLAY_ORIGINAL = "play_original";
    public static final String METHOD_PLAY_RECORD = "play_record";
    public static final String METHOD_STOP_PLAY = "stop_play";
    /**
     * The value is reset_capabilities, not reset, so match on the string value rather than the
     * constant name.
     */
    public static final String METHOD_RESET = "reset_capabilities";

    public static final String EVENT_CAPABILITIES = "capabilities";
    public static final String EVENT_EVALUATING = "evaluating";
    public static final String EVENT_UPLOADING = "uploading";
    public static final String EVENT_RESULT = "result";
    public static final String EVENT_CANCELLED = "cancelled";
    public static final String EVENT_INTERRUPTED = "interrupted";
    public static final String EVENT_VOLUME = "volume";
    public static final String EVENT_RECORD_START = "record_start";
    public static final String EVENT_RECORD_END = "record_end";
    public static final String EVENT_PLAY_RECORD_START = "play_record_start";
    public static final String EVENT_PLAY_RECORD_END = "play_record_end";
    public static final String EVENT_PLAY_STOP = "play_stop";
    public static final String EVENT_PROMPT_START = "prompt_start";
    public static final String EVENT_PROMPT_END = "prompt_end";
    /**
     * The reset event string differs from the METHOD_RESET string.
     */
    public static final String EVENT_RESET = "reset";
    public static final String EVENT_ERROR = "error";

    /**
     * Error codes use upper snake case, while methods and events use lower snake case.
     */
    public static final String ERROR_INVALID_STATE = "INVALID_STATE";
    public static final String ERROR_INVALID_PARAMS = "INVALID_PARAMS";
    public static final String ERROR_BUSY = "BUSY";
    public static final String ERROR_SDK_INIT_FAILED = "SDK_INIT_FAILED";
    public static final String ERROR_CREDENTIAL_EXPIRED = "CREDENTIAL_EXPIRED";
    public static final String ERROR_CREDENTIAL_MISSING = "CREDENTIAL_MISSING";
    public static final String ERROR_EVALUATION_FAILED = "EVALUATION_FAILED";
    public static final String ERROR_RECORD_UPLOAD_FAILED = "RECORD_UPLOAD_FAILED";
    public static final String ERROR_INTERRUPTED = "INTERRUPTED";
    public static final String ERROR_MIC_PERMISSION_DENIED = "MIC_PERMISSION_DENIED";
    public static final String ERROR_AUDIO_FOCUS_DENIED = "AUDIO_FOCUS_DENIED";
    public static final String ERROR_RECORD_FILE_NOT_FOUND = "RECORD_FILE_NOT_FOUND";
    public static final String ERROR_PLAY_AUDIO_FAILED = "PLAY_AUDIO_FAILED";
    public static final String ERROR_UNKNOWN_ERROR = "UNKNOWN_ERROR";
    public static final String ERROR_FEATURE_NOT_IMPLEMENTED = "FEATURE_NOT_IMPLEMENTED";

    private SpeechCapabilityConstants() {
    }
}
