/*
 * Builds soft-input mode flags and the height rules for fitting content above the keyboard. Both
 * state-hidden helpers yield hidden-state plus adjust-resize. resolveSoftInputMode rewrites an
 * existing mode for translucent system bars. The height helpers decide whether the visible display
 * frame should limit a view's height.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.view.WindowManager;

public final class SoftInputModeHelper {

    private SoftInputModeHelper() {
    }

    public static final int KEYBOARD_ADAPTATION_MODE_VISIBLE_HEIGHT = 2;

    public static int stateAlwaysHiddenForCurrentMode() {
        return stateHiddenAdjustResize();
    }

    public static int stateHiddenForCurrentMode() {
        return stateHiddenAdjustResize();
    }

    public static int getKeyboardAdaptationMode() {
        return KEYBOARD_ADAPTATION_MODE_VISIBLE_HEIGHT;
    }

    public static int resolveSoftInputMode(int currentMode, boolean translucentSystemBars) {
        if (!translucentSystemBars) {
            return currentMode;
        }
        // -0x10 is ~0xF and clears the four state bits before the adaptation constant goes there.
        // -0xf1 is ~0xF0 and clears the adjust bits before adjust-resize is set. For example, 0x25
        // becomes 0x22, then 0x02, then gets the resize flag.
        int resolvedMode = currentMode & -0x10;
        resolvedMode = resolvedMode | KEYBOARD_ADAPTATION_MODE_VISIBLE_HEIGHT;
        resolvedMode = resolvedMode & -0xf1;
        resolvedMode = resolvedMode | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        return resolvedMode;
    }

    public static int stateHiddenAdjustResize() {
        return WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    public static int resolveResizableContentHeight(int requestedHeight, int availableHeight) {
        if (requestedHeight <= 0 || availableHeight <= 0) {
            return requestedHeight;
        }
        return Math.min(requestedHeight, availableHeight);
    }

    public static boolean isVisibleFrameHeightShrunk(int rootHeight, int visibleHeight) {
        // Shrunk means more than a tenth shorter, using integer division. Root 2000 with visible
        // 1700 differs by 300 > 200, so true; visible 1850 differs by 150, so false.
        return rootHeight > 0
                && visibleHeight > 0
                && rootHeight - visibleHeight > rootHeight / 10;
    }

    public static boolean shouldUseVisibleFrameHeight(int rootHeight, int visibleHeight, boolean modernApi, boolean imeVisible) {
        if (!isVisibleFrameHeightShrunk(rootHeight, visibleHeight)) {
            return false;
        }
        // On newer APIs the frame counts only while the IME is reported visible. Older APIs go by
        // the frame alone.
        return !modernApi || imeVisible;
    }
}
