/*
 * Static utility holder with a bindBridge entry taking a NativeBridge and a model value.
 */
package com.iflytek.elpmobile.framework.ui.widget.dsbridge;

public final class BridgeUtils {

    public static void bindBridge(NativeBridge bridge, int model) {
    }

}
