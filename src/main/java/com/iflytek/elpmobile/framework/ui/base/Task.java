/*
 * Declares a single action with no arguments and no result; it is the type ListenerBinder.bind
 * accepts.
 */
package com.iflytek.elpmobile.framework.ui.base;

public interface Task {
    void run();
}
