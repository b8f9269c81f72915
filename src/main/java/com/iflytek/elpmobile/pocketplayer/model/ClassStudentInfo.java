/*
 * Holds one class's info with two id lists, members and bound members, and keeps a lookup set of
 * those ids plus the current user and teacher. updateUsersSet builds the set from getUserIds and
 * must run before containerUser or getUserIdsSet give useful answers, since the set is null until
 * then.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClassStudentInfo {

    private ClassInfo classInfo;
    private List<String> userIds;
    private List<String> bindUserIds;
    private boolean isNew;
    private boolean isSmallClass;
    private long dataTime;

    /**
     * Rebuilt from scratch on each updateUsersSet call, so later changes to the id lists show up
     * only after calling it again.
     */
    private HashSet<String> mUsersSet;

    /**
     * Returns false both for unknown ids and when the set has not yet been built.
     */
    public boolean containerUser(String mUserId) {
        return mUsersSet != null && mUsersSet.contains(mUserId);
    }

    public List<String> getBindUserIds() {
        return bindUserIds;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public long getDataTime() {
        return dataTime;
    }

    /**
     * Returns a fresh list, userIds first and then bindUserIds, keeping duplicates: ["a","b"] and
     * ["b"] give ["a","b","b"].
     */
    public List<String> getUserIds() {
        List<String> result = new ArrayList<>();
        if (userIds != null) {
            result.addAll(userIds);
        }
        if (bindUserIds != null) {
            result.addAll(bindUserIds);
        }
        return result;
    }

    /**
     * Returns the internal set itself, or null before updateUsersSet.
     */
    public Set<String> getUserIdsSet() {
        return mUsersSet;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isSmallClass() {
        return isSmallClass;
    }


    public void updateUsersSet() {
        List<String> userIds = getUserIds();
        mUsersSet = new HashSet<>(userIds);
        // The current user and teacher from the KDKTManager singleton are always added, even when
        // neither list holds them.
        mUsersSet.add(KDKTManager.getInstance().userId);
        mUsersSet.add(KDKTManager.getInstance().teacherId);
    }

    /**
     * Inside ClassStudentInfo this nested type hides the package's top-level ClassInfo, and
     * classCode is readable only through its getter.
     */
    public static class ClassInfo {
        private String classCode;
        public String className;

        public String getClassCode() {
            return classCode;
        }

    }
}
