/*
 * Identifies a self-study task by base, exam, subject, grade, stage and press codes plus an
 * attached SourceExtentInfo, as a bean that is both Serializable and Parcelable. Parcelling is
 * symmetric for the six string codes: writeToParcel writes baseId, examId, subjectCode, gradeCode,
 * stageCode, pressCode in that order and the Parcel constructor reads them back in that order.
 * sourceExtentInfo is not written to the parcel, so it comes back null after a Parcel round trip.
 */
package com.iflytek.elpmobile.pocket.ui.model.exptask;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.elpmobile.pocket.ui.model.SourceExtentInfo;

import java.io.Serializable;

public class SelfLearnTaskInfo implements Serializable, Parcelable {

    private String baseId;
    private String examId;
    private String gradeCode;
    private String pressCode;
    /**
     * Kept only through setters and Java serialization; the Parcel path skips it.
     */
    private SourceExtentInfo sourceExtentInfo;
    private String stageCode;
    private String subjectCode;

    /**
     * Parcel values carry no names, so this read order must mirror writeToParcel exactly; swapping
     * two reads would silently put, say, the grade code into subjectCode. This is the only
     * declared constructor, so the class has no no-argument constructor.
     */
    protected SelfLearnTaskInfo(Parcel in) {
        baseId = in.readString();
        examId = in.readString();
        subjectCode = in.readString();
        gradeCode = in.readString();
        stageCode = in.readString();
        pressCode = in.readString();
    }

    /**
     * Used by Android, including TaskInfo's readParcelable call, to rebuild instances from a
     * Parcel.
     */
    public static final Creator<SelfLearnTaskInfo> CREATOR = new Creator<SelfLearnTaskInfo>() {
        @Override
        public SelfLearnTaskInfo createFromParcel(Parcel in) {
            return new SelfLearnTaskInfo(in);
        }

        @Override
        public SelfLearnTaskInfo[] newArray(int size) {
            return new SelfLearnTaskInfo[size];
        }
    };

    public String getBaseId() {
        return this.baseId;
    }

    public String getExamId() {
        return this.examId;
    }

    public String getGradeCode() {
        return this.gradeCode;
    }

    public String getPressCode() {
        return this.pressCode;
    }

    public SourceExtentInfo getSourceExtentInfo() {
        return this.sourceExtentInfo;
    }

    public String getStageCode() {
        return this.stageCode;
    }

    public String getSubjectCode() {
        return this.subjectCode;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    public void setSourceExtentInfo(SourceExtentInfo sourceExtentInfo) {
        this.sourceExtentInfo = sourceExtentInfo;
    }

    public void setStageCode(String stageCode) {
        this.stageCode = stageCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the parcel layout the protected constructor reads; it differs from
        // the field declaration order, which does not matter here.
        parcel.writeString(this.baseId);
        parcel.writeString(this.examId);
        parcel.writeString(this.subjectCode);
        parcel.writeString(this.gradeCode);
        parcel.writeString(this.stageCode);
        parcel.writeString(this.pressCode);
    }

}
