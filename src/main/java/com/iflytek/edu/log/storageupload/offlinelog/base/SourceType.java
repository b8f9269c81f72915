/*
 * Source type tags that mark which offline log channel a task belongs to.
 */
package com.iflytek.edu.log.storageupload.offlinelog.base;

public interface SourceType {
    String APM = "EDULOGAPM";
    String BIG_DATA = "EDULOGSTAS";
}
