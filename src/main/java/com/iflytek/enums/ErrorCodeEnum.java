/*
 * Pairs each code string the engine platform returns with an English message. ErrorCodeUtil
 * returns the first constant whose code equals the answer and falls back to UNKNOWN_EXCEPTION, so
 * every code must stay unique, as each one here is.
 */
package com.iflytek.enums;

/**
 * Codes the engine platform answers with, and the message the SDK shows for each.
 */
public enum ErrorCodeEnum {
    /**
     * Six digits against five for the others; codes compare as strings, so "0" or "00000" would
     * not match it.
     */
    SUCCESS("000000", "success"),
    FAILED("10001", "request failed"),
    UNSUPPORTED_REQUEST_TYPE_("10002", "unsupported request type"),
    FAILED_TO_PARSE_REQUEST_PACKET("10003", "failed to parse request packet"),
    DESERIALIZE_REQUEST_PACKET_FAILED("10004", "failed to deserialize request packet"),
    REQUEST_PARAMETER_MISSING("10005", "request parameter missing"),
    REQUEST_PARAMETER_INVALID("10006", "request parameter invalid"),
    DUPLICATE_REQUEST("10007", "duplicate request"),
    EXPIRED_REQUEST("10008", "expired request"),
    FAILED_VERIFY_SIGNATURE("10009", "failed to verify signature"),
    REQUEST_DENIED("10010", "request denied"),
    SESSION_EXPIRED("10011", "session expired"),
    VISITS_REACHED_LIMIT("10012", "visits reached limit"),
    UNIT_VISITS_REACHED_LIMIT("10013", "visits per unit of time reached limit"),
    REQUEST_CAPABILITY_IS_NOTSUPPORTED("10014", "requested capability is not supported"),
    TOKEN_INVALIDATION("10015", "token invalid"),
    /**
     * Also ErrorCodeUtil's fallback for any code not listed, as well as the match for "10099"
     * itself.
     */
    UNKNOWN_EXCEPTION("10099", "unknown exception");

    private final String code;
    private final String msg;

    ErrorCodeEnum(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
