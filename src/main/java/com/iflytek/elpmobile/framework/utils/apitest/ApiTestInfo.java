/*
 * Describes one API test target: its log directory, log title and report action.
 */
package com.iflytek.elpmobile.framework.utils.apitest;

public interface ApiTestInfo {
    String getPath();
    String getTitle();
    void report();
}
