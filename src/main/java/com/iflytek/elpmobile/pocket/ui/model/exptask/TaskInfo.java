/*
 * Describes one task entry: an int task code and task status, three display strings, a
 * SelfLearnTaskInfo under storageInfo and a StudyRouteInfo under specificInfo. It is both
 * Serializable and Parcelable; the Parcel path writes the two ints, then the three strings, then
 * storageInfo as a nested Parcelable, and reads them back in the same order. specificInfo is never
 * parcelled, so it is null after a Parcel round trip.
 */
package com.iflytek.elpmobile.pocket.ui.model.exptask;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;

import java.io.Serializable;

public class TaskInfo implements Serializable, Parcelable {

    private String awardDescription;
    private String paperWork;
    private SelfLearnTaskInfo storageInfo;
    private StudyRouteInfo specificInfo;
    private String startDescription;
    /**
     * Task code and status are raw ints; TaskType.getByType and TaskStatus.getByStatus can turn
     * such ints into constants, for example 2 gives SELF_VIDEO and 1 gives COMPLETE.
     */
    private int taskCode;
    private int taskStatus;

    protected TaskInfo(Parcel in) {
        taskCode = in.readInt();
        taskStatus = in.readInt();
        paperWork = in.readString();
        startDescription = in.readString();
        awardDescription = in.readString();
        // Passing SelfLearnTaskInfo's class loader lets the Parcel resolve the nested class by its
        // written name; a storageInfo written as null reads back as null.
        storageInfo = in.readParcelable(SelfLearnTaskInfo.class.getClassLoader());
    }

    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel in) {
            return new TaskInfo(in);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };

    public String getAwardDescription() {
        return this.awardDescription;
    }

    public String getPaperWork() {
        return this.paperWork;
    }

    public StudyRouteInfo getSpecificInfo() {
        return this.specificInfo;
    }

    public String getStartDescription() {
        return this.startDescription;
    }

    public SelfLearnTaskInfo getStorageInfo() {
        return this.storageInfo;
    }

    public int getTaskCode() {
        return this.taskCode;
    }

    public int getTaskStatus() {
        return this.taskStatus;
    }

    public void setAwardDescription(String awardDescription) {
        this.awardDescription = awardDescription;
    }

    public void setPaperWork(String paperWork) {
        this.paperWork = paperWork;
    }

    public void setSpecificInfo(StudyRouteInfo specificInfo) {
        this.specificInfo = specificInfo;
    }

    public void setStartDescription(String startDescription) {
        this.startDescription = startDescription;
    }

    public void setStorageInfo(SelfLearnTaskInfo storageInfo) {
        this.storageInfo = storageInfo;
    }

    public void setTaskCode(int taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.taskCode);
        parcel.writeInt(this.taskStatus);
        parcel.writeString(this.paperWork);
        parcel.writeString(this.startDescription);
        parcel.writeString(this.awardDescription);
        // The flags argument is passed through to the nested write; storageInfo is written last,
        // so the constructor must also read it last.
        parcel.writeParcelable(this.storageInfo, i);
    }

}
