/*
 * The content for a plain sub-question: it places the slot group straight into rootView and adds
 * no data of its own. When an item is selected it forwards the index to each StemView inside the
 * group's first child.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.SlotFactory;
import com.iflytek.elpmobile.study.common.study.view.stem.StemView;

import java.util.HashMap;

/**
 * 类描述：普通小题，合成主观
 */
public class SingleContentView extends BaseContentView {


    public SingleContentView(Context context, StudyUtils.ActivityType type, CommonTopic topic, HashMap<String, CommonHomeworkConfig> homeworkConfigs, StemView.StemCallback callback, SlotFactory slotFactory) {
        super(context, type, topic, homeworkConfigs, callback, slotFactory);
    }

    /**
     * There is nothing to bind beyond the slot group added in setupContent.
     */
    @Override
    protected void bindData() {

    }

    @Override
    protected void setupContent() {
        // Without a slot group the content stays empty.
        if (slotViewGroup != null) {
            rootView.addView(slotViewGroup, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Only children that are StemView receive the new sub-topic index; other children are skipped.
     */
    @Override
    protected void onItemSelected(int index) {
        // The slot views sit in the group's one content layout, not in the scroll view itself.
        ViewGroup slots = slotViewGroup == null ? null : (ViewGroup) slotViewGroup.getChildAt(0);
        if (slots != null)
            for (int i = 0; i < slots.getChildCount(); i++) {
                View cView = slots.getChildAt(i);
                if (cView instanceof StemView) {
                    ((StemView) cView).updateSubTopicState(index);
                }
            }
    }


}
