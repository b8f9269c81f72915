/*
 * Checks two things about AccessoryInfo. Start and end calls build one practice-time interval per
 * visit, and removeEndTime clears only the latest end. Score setters also round their values while
 * the default locale writes decimals with a comma.
 */
package com.iflytek.elpmobile.framework.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;
import java.util.Locale;

/**
 * The practice time of a question is kept as one interval per visit.
 */
public class AccessoryInfoTest {

    @Test
    public void eachVisitIsOneIntervalAndOnlyTheLastIsReopened() {
        AccessoryInfo info = new AccessoryInfo();
        info.addStartTime(1000L);
        info.addEndTime(5000L);
        info.addStartTime(9000L);
        info.addEndTime(12000L);
        // Clearing the end reopens only the second visit, so the first keeps 5000 and the second
        // reads 0 as its end.
        info.removeEndTime();

        List<UserTopicPracticeTimeInfo> times = info.getTimeList();
        assertEquals(2, times.size());
        assertEquals(1000L, times.get(0).getStartTime());
        assertEquals(5000L, times.get(0).getEndTime());
        assertEquals(9000L, times.get(1).getStartTime());
        assertEquals(0L, times.get(1).getEndTime());
    }

    @Test
    public void scoresRoundUnderACommaDecimalLocale() {
        Locale before = Locale.getDefault();
        // Under a comma-separator locale, 3.46 must round to one place (3.5) and 2.3456 to two
        // (2.35); the finally restores the previous default for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            AccessoryInfo info = new AccessoryInfo();
            info.setMarkScore(3.46);
            info.setScore(2.3456);
            assertEquals(3.5, info.getMarkScore(), 0);
            assertEquals(2.35, info.getScore(), 0);
        } finally {
            Locale.setDefault(before);
        }
    }
}
