/*
 * Gives the fixed collector name "track" for any collector passed, used by IEDUApmTrackCollector's
 * default getName.
 */
package com.iflytek.edu.log.bizbase;

public final class ApmTrackCollectorDefaults {
  public static String getName(IEDUApmTrackCollector collector) {
    return "track";
  }
}
