/*
 * A single callback run through execute, with no arguments and no result.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

public interface ModuleCallback {

    void execute();
}
