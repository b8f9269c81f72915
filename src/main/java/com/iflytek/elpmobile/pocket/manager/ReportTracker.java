/*
 * Holds the subject currently on screen together with its key, an optional source and two flags.
 * It sends an analytics event for a price only when a report call refers to that same subject.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;

public class ReportTracker {
    private static volatile ReportTracker instance;
    private String source;
    private boolean reportEnabled = false;
    private boolean reportSent = false;
    private SubjectInfo subject;
    private String subjectKey;

    private ReportTracker() {
    }

    public static ReportTracker getInstance() {
        if (instance == null) {
            synchronized (ReportTracker.class) {
                if (instance == null) {
                    instance = new ReportTracker();
                }
            }
        }
        return instance;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    /**
     * Leaves any source set earlier in place.
     */
    public void setSubject(String key, SubjectInfo subject) {
        this.subjectKey = key;
        this.subject = subject;
    }

    public void setSubjectWithSource(String key, SubjectInfo subject, String source) {
        this.subjectKey = key;
        this.subject = subject;
        this.source = source;
    }

    public void setReportSent(boolean reportSent) {
        this.reportSent = reportSent;
    }

    public void report(String key, SubjectInfo subject, String price) {
        // The subject must be the identical object and the key must be equal; two null keys count
        // as equal. reportSent takes precedence over reportEnabled: after setSubject("k", s) and
        // setReportSent(true), report("k", s, "9.9") calls trackSubject(s.getCode(), "9.9"). With
        // neither flag set, nothing is sent.
        if (this.subject == subject && TextUtils.equals(key, this.subjectKey)) {
            String subjectId = subject == null ? "" : subject.getCode();
            if (this.reportSent) {
                EmbedPointReporter.trackSubject(subjectId, price);
            } else if (this.reportEnabled) {
                EmbedPointReporter.trackSourceSubject(this.source, subjectId, key, price);
            }
        }
    }
}
