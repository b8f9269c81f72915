/*
 * Settings popup that adds nothing of its own and passes its height and width, in that order,
 * straight to the parent constructor.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;

public class SelfSettingsPopupWindow extends SettingsPopupWindow{
    public SelfSettingsPopupWindow(Context context, int height, int width) {
        super(context, height, width);
    }
}
