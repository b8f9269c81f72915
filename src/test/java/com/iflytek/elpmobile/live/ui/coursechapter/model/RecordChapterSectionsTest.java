/*
 * Parses a recorded lesson from JSON with Gson into RecordChapterInfo, then runs each section's
 * foreach with a callback that records every visit as one line. It checks which lines appear and
 * in what order: a section with two parts reports each part, while a section with a single part
 * reports the section itself.
 */
package com.iflytek.elpmobile.live.ui.coursechapter.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A recorded lesson as the server sends it, walked section by section the way downloads are found. */
public class RecordChapterSectionsTest {

    @Test
    public void partsOfASplitSectionAndWholeSingleSectionsAreVisited() {
        String json = "{\"lessonId\":\"l1\",\"lessonSectionVOS\":["
                + "{\"id\":\"s1\",\"name\":\"knowledge\",\"sectionPartVOS\":["
                + "{\"id\":\"p1\",\"sectionId\":\"s1\",\"name\":\"part one\",\"url\":\"http://127.0.0.1/p1.zip\",\"status\":2},"
                + "{\"id\":\"p2\",\"sectionId\":\"s1\",\"name\":\"part two\",\"url\":\"http://127.0.0.1/p2.zip\",\"status\":1}]},"
                + "{\"id\":\"s2\",\"name\":\"practice\",\"url\":\"http://127.0.0.1/s2.zip\",\"sectionPartVOS\":["
                + "{\"id\":\"p3\",\"sectionId\":\"s2\",\"url\":\"http://127.0.0.1/p3.zip\"}]}]}";
        RecordChapterInfo chapter = new Gson().fromJson(json, RecordChapterInfo.class);

        // Visits are appended in call order, so the comparison checks the order of parts within a
        // section as well as which callback ran.
        final List<String> visited = new ArrayList<>();
        for (LessonSectionInfo section : chapter.getLessonSections()) {
            section.foreach(new LessonSectionInfo.Function() {
                @Override
                public void onSingle(LessonSectionInfo sectionInfo) {
                    visited.add("single " + sectionInfo.getId() + " " + sectionInfo.getUrl());
                }

                @Override
                public void onPart(LessonSectionPartInfo partInfo) {
                    visited.add("part " + partInfo.getSectionId() + "/" + partInfo.getId() + " "
                            + partInfo.getUrl() + " " + partInfo.getStatus());
                }
            });
        }

        List<String> expected = new ArrayList<>();
        expected.add("part s1/p1 http://127.0.0.1/p1.zip 2");
        // Part status numbers are reported as given, 2 and 1 here.
        expected.add("part s1/p2 http://127.0.0.1/p2.zip 1");
        // one part only: the section is played as a whole
        expected.add("single s2 http://127.0.0.1/s2.zip");
        // Part p3 never appears: s2 is reported with its own url, s2.zip, and not the part's
        // p3.zip.
        assertEquals(expected, visited);
    }
}
