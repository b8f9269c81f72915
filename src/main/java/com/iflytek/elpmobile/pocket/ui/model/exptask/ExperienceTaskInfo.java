/*
 * Groups a list of TaskInfo entries with a finish flag, finish text, task rules and a rules URL,
 * and can travel either as Serializable or as Parcelable. The two paths differ: Java serialization
 * uses the default field mechanism, while the Parcel path writes and reads only finishFlag, so an
 * instance rebuilt through CREATOR has list, finishText, taskRules and detailRulesUrl null.
 */
package com.iflytek.elpmobile.pocket.ui.model.exptask;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ExperienceTaskInfo implements Serializable, Parcelable {

    private String detailRulesUrl;
    private String finishFlag;
    private String finishText;
    private List<TaskInfo> list;
    private String taskRules;

    /**
     * Reads exactly the one string writeToParcel writes; if fields are added to the parcel, reads
     * and writes must keep the same order.
     */
    protected ExperienceTaskInfo(Parcel in) {
        finishFlag = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<ExperienceTaskInfo> CREATOR = new Creator<ExperienceTaskInfo>() {
        @Override
        public ExperienceTaskInfo createFromParcel(Parcel in) {
            return new ExperienceTaskInfo(in);
        }

        @Override
        public ExperienceTaskInfo[] newArray(int size) {
            return new ExperienceTaskInfo[size];
        }
    };

    public String getDetailRulesUrl() {
        return this.detailRulesUrl;
    }

    public String getFinishFlag() {
        return this.finishFlag;
    }

    public String getFinishText() {
        return this.finishText;
    }

    public List<TaskInfo> getList() {
        return this.list;
    }

    public String getTaskRules() {
        return this.taskRules;
    }

    public void setDetailRulesUrl(String detailRulesUrl) {
        this.detailRulesUrl = detailRulesUrl;
    }

    public void setFinishFlag(String finishFlag) {
        this.finishFlag = finishFlag;
    }

    public void setFinishText(String finishText) {
        this.finishText = finishText;
    }

    public void setList(List<TaskInfo> list) {
        this.list = list;
    }

    public void setTaskRules(String taskRules) {
        this.taskRules = taskRules;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(finishFlag);
    }

}
