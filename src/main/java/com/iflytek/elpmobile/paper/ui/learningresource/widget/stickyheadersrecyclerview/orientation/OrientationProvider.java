/*
 * Lets callers read a RecyclerView's orientation and reverse-layout flag without inspecting its
 * layout manager themselves.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.orientation;

import androidx.recyclerview.widget.RecyclerView;

public interface OrientationProvider {
    int getOrientation(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView recyclerView);
}
