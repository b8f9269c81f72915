/*
 * Declares one callback taking an integer message type plus any number of untyped arguments.
 */
package com.iflytek.elpmobile.framework.ui.base;

public interface FragmentMessageListener {
    void onFragmentMessage(int type, Object... obj);
}
