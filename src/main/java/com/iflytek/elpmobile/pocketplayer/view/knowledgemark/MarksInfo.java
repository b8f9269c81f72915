/*
 * Gson target for a replay mark response: one object whose keyMarks list holds marks, with
 * MarkType giving three integer codes for markType.
 */
package com.iflytek.elpmobile.pocketplayer.view.knowledgemark;

import java.util.List;

public class MarksInfo {
    public List<Mark> keyMarks;

    public interface MarkType {
        int IMPORTANT = 1;
        int UN_UNDERSTAND = 2;
        int CUSTOM = 3;
    }

    public static class Mark {
        public String id;
        public String markDesc;
        public long markSiteTime;
        public int markType;
        public String snapshotUrl;
    }
}
