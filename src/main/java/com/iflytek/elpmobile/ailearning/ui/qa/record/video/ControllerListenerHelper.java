/*
 * Holds one static hook that accepts a controller listener; its body does no work.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.video;

public final class ControllerListenerHelper {

    public static void bindControllerListener(QaVideoControllerListener kdktVideoControllerListener) {
    }
}
