/*
 * Extends the base mark with exercise, package, study route and resource ids and an isWrong flag;
 * KDKTAIClassMarkPresenter parses responses directly into lists of AIClassMark.
 */
package com.iflytek.elpmobile.pocketplayer.view.knowledgemark.aiclass;

import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.MarksInfo;

import java.util.List;

public class AIClassMarksInfo {
    public List<AIClassMark> keyMarkList;

    public static class AIClassMark extends MarksInfo.Mark {
        public String exerciseId;
        public String packageId;
        public boolean isWrong;
        public String studyRouteId;
        public String resourcesId;
    }
}
