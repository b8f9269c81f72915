/*
 * Forwards every ILogger call to EDULog with tag, message and throwable unchanged, at the matching
 * level except for the two verbose methods, which log at info level.
 */
package com.iflytek.edu.apm.crash.commen.kcrash;

import com.iflytek.edu.apm.base.utils.EDULog;

class DefaultLogger implements ILogger {

  @Override
  public void d(String tag, String msg) {
    EDULog.d(tag, msg);
  }

  @Override
  public void e(String tag, String msg) {
    EDULog.e(tag, msg);
  }

  @Override
  public void i(String tag, String msg) {
    EDULog.i(tag, msg);
  }

  /**
   * Verbose goes out through EDULog.i, so it shows at info level.
   */
  @Override
  public void v(String tag, String msg) {
    EDULog.i(tag, msg);
  }

  @Override
  public void w(String tag, String msg) {
    EDULog.w(tag, msg);
  }

  @Override
  public void d(String tag, String msg, Throwable e) {
    EDULog.d(tag, msg, e);
  }

  @Override
  public void e(String tag, String msg, Throwable e) {
    EDULog.e(tag, msg, e);
  }

  @Override
  public void i(String tag, String msg, Throwable e) {
    EDULog.i(tag, msg, e);
  }

  /**
   * Same info-level mapping for verbose with a throwable.
   */
  @Override
  public void v(String tag, String msg, Throwable e) {
    EDULog.i(tag, msg, e);
  }

  @Override
  public void w(String tag, String msg, Throwable e) {
    EDULog.w(tag, msg, e);
  }

}
