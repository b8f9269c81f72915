/*
 * Holds one user's growth summary as a plain serializable bean: counts of homework answers,
 * lessons and minutes, the user's own rank, an end time, and lists of course subjects, subject
 * names and rank entries. Each accessor reads or writes one field with no checks and no copying,
 * so a list passed to a setter is the same object its getter later returns.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class UserGrowUp implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes streams written with the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * List fields start null until a setter fills them, so readers must handle a missing list as
     * well as an empty one.
     */
    private List<SubjectInfo> courseSubjects;
    private long endTime;
    private int hwAnswerCount;
    private int lessionCount;
    private int minutes;
    /**
     * The user's own rank, stored apart from the entries in userGrowUpRanks; nothing here keeps
     * the two consistent.
     */
    private int myRank;
    private List<String> subjectNames;
    private List<UserGrowUpRank> userGrowUpRanks;
    private String userId;
    private String userName;

    public List<SubjectInfo> getCourseSubjects() {
        return this.courseSubjects;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getHwAnswerCount() {
        return this.hwAnswerCount;
    }

    public int getLessionCount() {
        return this.lessionCount;
    }

    public int getMinutes() {
        return this.minutes;
    }

    public int getMyRank() {
        return this.myRank;
    }

    public List<String> getSubjectNames() {
        return this.subjectNames;
    }

    public List<UserGrowUpRank> getUserGrowUpRanks() {
        return this.userGrowUpRanks;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setCourseSubjects(List<SubjectInfo> courseSubjects) {
        this.courseSubjects = courseSubjects;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHwAnswerCount(int hwAnswerCount) {
        this.hwAnswerCount = hwAnswerCount;
    }

    public void setLessionCount(int lessionCount) {
        this.lessionCount = lessionCount;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

    public void setSubjectNames(List<String> subjectNames) {
        this.subjectNames = subjectNames;
    }

    public void setUserGrowUpRanks(List<UserGrowUpRank> userGrowUpRanks) {
        this.userGrowUpRanks = userGrowUpRanks;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
