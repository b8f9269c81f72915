/*
 * Operations a native page implements for going back, back-button type, toolbar visibility, title,
 * status-bar colour and a model value.
 */
package com.iflytek.elpmobile.framework.ui.widget.dsbridge;

public interface NativeBridge {

    void nativeGoBack();

    void setGoBackType(int type, String s);

    void setNativeToolbarVisibility(int visibility);

    void setNativeTitle(String title);

    void setStatusBarBackground(String color, String colorMode);

    void setModel(int model);
}
