/*
 * Tracks, per knowledge point id, whether the point has been obtained, stored as an int flag where
 * 1 means obtained. checkSubjectHasGet reads the flag and updateSubjectGet writes it, through
 * hasGet and setHasGet.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class AIResourceGraph implements Serializable {

    private List<ResourceGraph> userResourceList;

    public static class ResourceGraph implements Serializable {
        private String subjectId;
        private String subjectName;
        private int subjectClassification;
        private int supplementalLabel;
        private int hasRevised;
        private int locked;
        /**
         * Any value other than 1 reads as not obtained; setHasGet writes only 1 or 0.
         */
        private int initHasGet;

        public boolean hasGet() {
            return initHasGet == 1;
        }

        public void setHasGet(boolean hasGet) {
            initHasGet = hasGet ? 1: 0;
        }
    }

    private String resourceName;

    /**
     * Tri-state result: -1 when the list is empty or the id is absent, otherwise 1 or 0 from the
     * first matching entry.
     */
    public int checkSubjectHasGet(String subjectId) {
        if (userResourceList == null || userResourceList.size() == 0) {
            return -1;
        }

        for (ResourceGraph resourceGraph : userResourceList) {
            if (resourceGraph == null) {
                continue;
            }

            if (TextUtils.equals(resourceGraph.subjectId, subjectId)) {
                return resourceGraph.hasGet() ? 1: 0;
            }
        }

        return -1;
    }

    public void updateSubjectGet(String subjectId, boolean get) {
        if (userResourceList == null || userResourceList.size() == 0) {
            return;
        }

        for (ResourceGraph resourceGraph : userResourceList) {
            if (resourceGraph == null) {
                continue;
            }
            // Unlike the lookup, every matching entry is updated, so entries with a duplicate id
            // all change together.
            if (TextUtils.equals(resourceGraph.subjectId, subjectId)) {
                resourceGraph.setHasGet(get);
            }
        }
    }
}
