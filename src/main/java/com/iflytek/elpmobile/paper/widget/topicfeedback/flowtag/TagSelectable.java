package com.iflytek.elpmobile.paper.widget.topicfeedback.flowtag;

/**
 * Implemented by a FlowTagLayout adapter to say which tags start out selected.
 */
public interface TagSelectable {

    boolean isItemSelected(int position);
}
