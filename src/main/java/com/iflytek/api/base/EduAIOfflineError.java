/*
 * Carries an error reported by the offline path: a code, a message, a trace id and an optional
 * free-form extension string, with a toString for logging. Each constructor sets a different
 * subset of fields and leaves the rest at their defaults.
 */
package com.iflytek.api.base;

public class EduAIOfflineError {

  private String code;
  private String message;
  /**
   * Defaults to empty, so constructors that take no trace id leave it non-null; the four-argument
   * constructor and setTraceId can still store null.
   */
  private String traceId = "";
  private String customExtend;

  /**
   * Leaves every field null except traceId, for callers that fill the object through setters.
   */
  public EduAIOfflineError() {

  }

  public EduAIOfflineError(String code, String message) {
    this.code = code;
    this.message = message;
  }

  public EduAIOfflineError(String code, String message, String customExtend) {
    this.code = code;
    this.message = message;
    this.customExtend = customExtend;
  }

  public EduAIOfflineError(String code, String message, String traceId, String customExtend) {
    this.code = code;
    this.message = message;
    this.traceId = traceId;
    this.customExtend = customExtend;
  }

  public String getCode() {
    return code;
  }

  /**
   * 额外扩展信息
   */
  public String getCustomExtend() {
    return customExtend;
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


  public void setCustomExtend(String customExtend) {
    this.customExtend = customExtend;
  }

  public void setMessage(String message) {
    this.message = message;
  }


  public void setTraceId(String traceId) {
    this.traceId = traceId;
  }

  @Override
  public String toString() {
    return "EduAIOfflineError{" +
        "code='" + code + '\'' +
        ", message='" + message + '\'' +
        ", traceId='" + traceId + '\'' +
        ", customExtend='" + customExtend + '\'' +
        '}';
  }
}
