/*
 * Describes a failure passed to callbacks: an error code, a message and a trace id, plus an engine
 * code, engine message and engine session id taken from a raw message when one is given. The
 * four-argument constructor splits a raw message shaped as leading text followed by one JSON block
 * and stores the JSON fields. It then replaces the message with the leading text, unless the code
 * is one of those checked in isHadEditMessage. The class is Serializable, and the delimiter and
 * key constants are transient so they stay out of the serialized form.
 */
package com.iflytek.api.callback.exception;

import android.text.TextUtils;

import com.iflytek.config.AIConfig;
import com.iflytek.enums.ErrorCodeEnum;
import com.iflytek.logging.Logcat;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EduAIError implements Serializable {

  /**
   * Delimiters and JSON keys used only by the four-argument constructor to locate and read the
   * engine block.
   */
  private final transient String ENGINE_INFO_START = "{";
  private final transient String ENGINE_INFO_END = "}";
  private final transient String ENGINE_CODE = "code";
  private final transient String ENGINE_MESSAGE = "message";
  private final transient String ENGINE_SID = "sid";

  private String code;
  private String message;
  private String engineCode;
  private String engineMessage;
  private String engineSId;
  private String traceId = "";

  public EduAIError(String code, String message) {
    this.code = code;
    this.message = message;
  }

  /**
   * True when code equals any of the fifteen ErrorCodeEnum codes listed; for those codes the
   * message passed in is kept, and the raw message never replaces it.
   */
  private boolean isHadEditMessage(String code) {
    return TextUtils.equals(code, ErrorCodeEnum.FAILED.getCode()) ||
        TextUtils.equals(code, ErrorCodeEnum.UNSUPPORTED_REQUEST_TYPE_.getCode()) ||
        TextUtils.equals(code, ErrorCodeEnum.FAILED_TO_PARSE_REQUEST_PACKET.getCode()) ||
        TextUtils.equals(code, ErrorCodeEnum.DESERIALIZE_REQUEST_PACKET_FAILED.getCode()) ||
        TextUtils.equals(code,
            ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode()) ||
        TextUtils.equals(code, ErrorCodeEnum.DUPLICATE_REQUEST.getCode()) ||
        TextUtils.equals(code, ErrorCodeEnum.EXPIRED_REQUEST.getCode()) ||
        TextUtils.equals(code,
            ErrorCodeEnum.FAILED_VERIFY_SIGNATURE.getCode()) ||
        TextUtils.equals(code, ErrorCodeEnum.REQUEST_DENIED.getCode()) ||
        TextUtils.equals(code,
            ErrorCodeEnum.SESSION_EXPIRED.getCode()) ||
        TextUtils.equals(code, ErrorCodeEnum.VISITS_REACHED_LIMIT.getCode()) ||
        TextUtils.equals(code, ErrorCodeEnum.UNIT_VISITS_REACHED_LIMIT.getCode()) ||
        TextUtils.equals(code, ErrorCodeEnum.REQUEST_CAPABILITY_IS_NOTSUPPORTED.getCode()) ||
        TextUtils.equals(code, ErrorCodeEnum.TOKEN_INVALIDATION.getCode()) ||
        TextUtils.equals(code, ErrorCodeEnum.UNKNOWN_EXCEPTION.getCode());
  }


  public String getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }


  public String getTraceId() {
    return traceId;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setMessage(String message) {
    this.message = message;
  }


  public void setTraceId(String traceId) {
    this.traceId = traceId;
  }

  @Override
  public String toString() {
    return "EduAIError{" +
        "code='" + code + '\'' +
        ", message='" + message + '\'' +
        ", engineCode='" + engineCode + '\'' +
        ", engineMessage='" + engineMessage + '\'' +
        ", engineSId='" + engineSId + '\'' +
        ", traceId='" + traceId + '\'' +
        '}';
  }


  public EduAIError(String code, String message, String traceId) {
    this.code = code;
    this.traceId = traceId;
    this.message = message;
  }

  /**
   * A null or empty rawMessage leaves the given message in place and the three engine fields null.
   */
  public EduAIError(String code, String message, String rawMessage, String traceId) {
    this.code = code;
    this.traceId = traceId;
    this.message = message;
    if (TextUtils.isEmpty(rawMessage)) {
      return;
    }

    // Only a raw message carrying an engine JSON block is inspected
    if (rawMessage.contains(ENGINE_INFO_START) && rawMessage.contains(ENGINE_INFO_END)) {
      int start = rawMessage.indexOf(ENGINE_INFO_START);
      // Both indexes are first occurrences, so with nested braces the slice ends at the inner
      // closing brace and parsing falls into the catch below.
      int end = rawMessage.indexOf(ENGINE_INFO_END);
      // start must be above zero, so a raw message that begins with the brace skips parsing and
      // goes to the else branch.
      if (start > 0 && end > 0 && start < end) {
        // Also drops the character just before the brace: for "timeout {...}" start is 8, and the
        // kept text is "timeout".
        String newErrorMessage = rawMessage.substring(0, start - 1);
        // end + 1 keeps the closing brace, so the slice is a complete JSON object.
        String engineResponse = rawMessage.substring(start, end + 1);
        try {
          JSONObject jsonObject = new JSONObject(engineResponse);
          String engineCode = jsonObject.optString(
              ENGINE_CODE);
          String engineMessage = jsonObject.optString(
              ENGINE_MESSAGE);
          String engineSId = jsonObject.optString(ENGINE_SID);
          // optString returns an empty string for a missing key, so only keys present with a
          // non-empty value overwrite the fields.
          if (!TextUtils.isEmpty(engineCode)) {
            this.engineCode = engineCode;
          }
          if (!TextUtils.isEmpty(engineMessage)) {
            this.engineMessage = engineMessage;
          }
          if (!TextUtils.isEmpty(engineSId)) {
            this.engineSId = engineSId;
          }
          //新返回时
          if (!isHadEditMessage(this.code)) {
            this.message = newErrorMessage;
          }
        } catch (JSONException e) {
          // If the JSON cannot be parsed, the whole raw message becomes the message instead of the
          // leading text, again only for codes outside the list.
          Logcat.e(AIConfig.TAG, e.getMessage());
          if (!isHadEditMessage(this.code)) {
            this.message = rawMessage;
          }
        }

      } else {
        if (!isHadEditMessage(this.code)) {
          this.message = rawMessage;
        }
      }
    }
  }

  /**
   * Leaves code and message null and traceId empty, for callers that fill the object through
   * setters.
   */
  public EduAIError() {

  }


}
