/*
 * Maps scene strings to enum constants; fromValue matches exactly and returns null for null or
 * unknown input.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public enum ScanScene implements Serializable {

    VIDEO("video"),
    WEBVIEW("webView");

    public final String value;

    ScanScene(String value) {
        this.value = value;
    }

    public static ScanScene fromValue(String value) {
        if (value == null) {
            return null;
        }
        for (ScanScene scene : ScanScene.values()) {
            // Case-sensitive, so only "webView" matches WEBVIEW.
            if (scene.value.equals(value)) {
                return scene;
            }
        }
        return null;
    }
}
