package com.instacart.library.truetime;

public interface a {

  /**
   * These three cache names are the only ones defined here, each prefixed with the library
   * package.
   */
  String c = "com.instacart.library.truetime.cached_sntp_time";
  String a = "com.instacart.library.truetime.cached_boot_time";
  String b = "com.instacart.library.truetime.cached_device_uptime";

  void b(String cacheName, long value);

  long a(String cacheName, long defaultValue);

  void clear();
}
