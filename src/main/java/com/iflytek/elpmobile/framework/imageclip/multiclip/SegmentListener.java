/*
 * Callback that reports which segment was selected, passed as an int.
 */
package com.iflytek.elpmobile.framework.imageclip.multiclip;

public interface SegmentListener {
    void onSegmentSelected(int selected);
}
