/*
 * Gets the DBManager, looks up two cache managers by table name and checks that each returns what
 * it stored: a report-button row keyed by two strings, and a topic's byte array. The lookup
 * returns a general table manager, so each result is cast to its concrete cache type.
 */
package com.iflytek.elpmobile.study.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.elpmobile.app.db.ReportBtnCacheManager;
import com.iflytek.elpmobile.app.db.TopicCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The study database creates its cache tables, and the caches keep what they are given. */
@RunWith(RobolectricTestRunner.class)
public class StudyDatabaseTest {

    @Test
    public void reportButtonAndTopicCachesKeepTheirRows() {
        DBManager db = DBManager.getInstance(ApplicationProvider.getApplicationContext());

        // The cast assumes this table name maps to a ReportBtnCacheManager; any other type fails
        // here with ClassCastException.
        ReportBtnCacheManager reportButtons = (ReportBtnCacheManager) db.getTableManager("reportBtnCache");
        reportButtons.save("user1", "paper1");
        assertTrue(reportButtons.exists("user1", "paper1"));
        // The second check shows that a lookup must match both keys, not the user alone.
        assertFalse(reportButtons.exists("user1", "paper2"));

        TopicCacheManager topics = (TopicCacheManager) db.getTableManager("topicCacheTable");
        topics.saveData("topic1", new byte[] {1, 2, 3});
        assertTrue(topics.exists("topic1"));
        // assertArrayEquals compares contents, so a copy of the bytes read back from storage still
        // passes.
        assertArrayEquals(new byte[] {1, 2, 3}, topics.loadData("topic1"));
    }
}
