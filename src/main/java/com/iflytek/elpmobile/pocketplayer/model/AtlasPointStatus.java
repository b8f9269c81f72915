/*
 * Read-only list of per-point statuses, each a subject id with a boolean flag that hasGet returns
 * directly, unlike AIResourceGraph's int flag.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;
import java.util.List;

public class AtlasPointStatus implements Serializable{

    private List<PointStatus> pointStatus;

    public List<PointStatus> getPointStatus() {
        return pointStatus;
    }

    public static class PointStatus implements Serializable{
        private String subjectId;
        private boolean initHasGet;

        public String getSubjectId() {
            return subjectId;
        }

        public boolean hasGet() {
            return initHasGet;
        }
    }

}
