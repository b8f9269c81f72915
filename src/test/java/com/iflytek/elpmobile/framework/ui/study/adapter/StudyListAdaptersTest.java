/*
 * Checks that list adapters clear a row's child views when the row view is reused. Each test
 * builds an adapter over two items, the first with sub-items and the second with none. It renders
 * position 0, passes that view back as convertView for position 1, and expects the child container
 * to be empty. The tests cover the framework KnowledgeMapSectionListAdapter, its counterpart in
 * the study module, and SubTopicListAdapter's option rows.
 */
package com.iflytek.elpmobile.framework.ui.study.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CourseInfo;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** A reused row shows only its new item's sub-sections or options. */
@RunWith(RobolectricTestRunner.class)
public class StudyListAdaptersTest {

    @Test
    public void aRowReusedForASectionWithoutSubSectionsShowsNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CourseInfo withSubs = new CourseInfo();
        withSubs.setCourses(new ArrayList<>(Arrays.asList(new CourseInfo(), new CourseInfo())));
        KnowledgeMapSectionListAdapter adapter = new KnowledgeMapSectionListAdapter(activity);
        // Position 0 has two sub-courses and position 1 has none, so any child still in
        // layout_section after the second getView came from the reused row.
        adapter.setCourses(new ArrayList<>(Arrays.asList(withSubs, new CourseInfo())));

        // The inner call renders position 0, and its view is then passed as the convertView for
        // position 1, the way a scrolling list recycles rows.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.layout_section)).getChildCount());
    }

    @Test
    public void aStudyRowReusedForASectionWithoutSubSectionsShowsNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The study module's CourseInfo and adapter share simple names with the framework's
        // classes, so they are written fully qualified; the container id still comes from the
        // framework R.
        com.iflytek.elpmobile.study.common.study.model.CourseInfo withSubs = new com.iflytek.elpmobile.study.common.study.model.CourseInfo();
        withSubs.setCourses(new ArrayList<>(Arrays.asList(new com.iflytek.elpmobile.study.common.study.model.CourseInfo())));
        com.iflytek.elpmobile.study.common.study.adapter.KnowledgeMapSectionListAdapter adapter =
                new com.iflytek.elpmobile.study.common.study.adapter.KnowledgeMapSectionListAdapter(activity);
        adapter.setCourses(new ArrayList<>(Arrays.asList(withSubs, new com.iflytek.elpmobile.study.common.study.model.CourseInfo())));

        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.layout_section)).getChildCount());
    }

    @Test
    public void aRowReusedForASubTopicWithoutOptionsShowsNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonSubTopic withOptions = new CommonSubTopic();
        withOptions.setOptions(new ArrayList<>(Arrays.asList(new OptionInfo(), new OptionInfo())));
        CommonTopic topic = new CommonTopic();
        // A section with a category code is set on the topic before the adapter is built, since
        // the adapter receives the whole topic in its constructor.
        topic.setSection(new CommonTopic.SectionBean());
        topic.getSection().setCategoryCode("00");
        topic.setSubTopics(new ArrayList<>(Arrays.asList(withOptions, new CommonSubTopic())));
        SubTopicListAdapter adapter = new SubTopicListAdapter(activity, StudyUtils.ActivityType.STUDY, new HashMap<>(), topic, true);

        // Position 0 carries two options and position 1 none, so layout_options must be emptied
        // when the row is rebound.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.layout_options)).getChildCount());
    }
}
