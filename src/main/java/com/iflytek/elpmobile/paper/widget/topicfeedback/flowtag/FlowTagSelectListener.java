package com.iflytek.elpmobile.paper.widget.topicfeedback.flowtag;

import java.util.List;

/**
 * Told the whole current selection (adapter positions) each time a tag is tapped.
 */
public interface FlowTagSelectListener {

    void onTagSelected(FlowTagLayout parent, List<Integer> selectedList);
}
