/*
 * Declares a store of long values read by name with a caller-given default, plus three fixed key
 * names for cached time values.
 */
package com.instacart.library.truetime;

public interface CacheInterface {

  String KEY_CACHED_SNTP_TIME = "com.instacart.library.truetime.cached_sntp_time";
  String KEY_CACHED_BOOT_TIME = "com.instacart.library.truetime.cached_boot_time";
  String KEY_CACHED_DEVICE_UPTIME = "com.instacart.library.truetime.cached_device_uptime";

  void put(String cacheName, long value);

  long get(String cacheName, long defaultValue);

  void clear();
}
