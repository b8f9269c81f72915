/*
 * Base for result beans: it holds a request trace id and a flag marking the final result, and both
 * fields are protected so subclasses can set them directly.
 */
package com.iflytek.api.base.bean;

public class BaseEduAIBean {

  protected boolean isLast;
  protected String traceId;


  public String getTraceId() {
    return traceId;
  }

  public boolean isLast() {
    return isLast;
  }

  public void setLast(boolean last) {
    isLast = last;
  }

  public void setTraceId(String traceId) {
    this.traceId = traceId;
  }

  @Override
  public String toString() {
    return "BaseEduAiBean{" +
        "traceId='" + traceId + '\'' +
        ", isLast=" + isLast +
        '}';
  }
}
