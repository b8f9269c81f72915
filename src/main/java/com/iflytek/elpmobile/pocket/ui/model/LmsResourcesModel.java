/*
 * Leaf item of the self-study course tree: a BaseNode with no children that carries chapter,
 * section and knowledge ids, naming, status values and study counts. It sits under
 * LmsResourcesSubject, whose getChildNode hands these objects to the node list. The object can
 * travel through Java serialization and as a Parcelable, where writeToParcel and the Parcel
 * constructor must agree on field order. Fields are set through plain setters with no checks.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.io.Serializable;
import java.util.List;

/**
 * 自主学习 -> 课程 最底层Model
 */
public class LmsResourcesModel extends BaseNode implements Serializable, Parcelable {
    private String chapterId;
    private String sectionId;
    private String knowledgeId;
    private String vodCoverUrl;
    private int studyNum;
    private int schoolStudyNum;

    /**
     * code, id, name and the status fields below are protected, so subclasses may read and write
     * them directly, unlike the private ids and counts above.
     */
    protected String code;
    protected String id;
    protected String name;

    protected String modelLevel;
    protected String vipStatus;
    protected String upTime;
    /**
     * expandStatus is only a stored flag; this class extends BaseNode, not BaseExpandNode, so it
     * has no expanded state of its own.
     */
    protected int completeStatus;
    protected int graspStatus;
    protected boolean expandStatus;

    public LmsResourcesModel() {

    }

    /**
     * Returns null rather than an empty list, marking this node as a leaf with no children.
     */
    @Override
    @Nullable
    public List<BaseNode> getChildNode() {
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getName() {
        return name;
    }

    public String getModelLevel() {
        return modelLevel;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public String getUpTime() {
        return upTime;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public int getGraspStatus() {
        return graspStatus;
    }

    public boolean isExpandStatus() {
        return expandStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setModelLevel(String modelLevel) {
        this.modelLevel = modelLevel;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public void setGraspStatus(int graspStatus) {
        this.graspStatus = graspStatus;
    }

    public void setExpandStatus(boolean expandStatus) {
        this.expandStatus = expandStatus;
    }

    public String getVodCoverUrl() {
        return vodCoverUrl;
    }

    public void setVodCoverUrl(String vodCoverUrl) {
        this.vodCoverUrl = vodCoverUrl;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public int getSchoolStudyNum() {
        return schoolStudyNum;
    }

    public void setSchoolStudyNum(int schoolStudyNum) {
        this.schoolStudyNum = schoolStudyNum;
    }

    /**
     * Builds debug text from code, id, name and the status fields.
     */
    @Override
    public String toString() {
        return "LmsResourcesModel{" +
                "code='" + code + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", modelLevel='" + modelLevel + '\'' +
                ", vipStatus='" + vipStatus + '\'' +
                ", upTime='" + upTime + '\'' +
                ", completeStatus=" + completeStatus +
                ", graspStatus=" + graspStatus +
                ", expandStatus=" + expandStatus +
                '}';
    }

    /**
     * Returns 0 because the parcel holds no file descriptors, only strings, ints and one byte.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fifteen values in a fixed order that the Parcel constructor reads back one for one;
     * adding or moving a field means changing both in step, or every later read gets the wrong
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.modelLevel);
        dest.writeString(this.vipStatus);
        dest.writeString(this.upTime);
        dest.writeInt(this.completeStatus);
        dest.writeInt(this.graspStatus);
        // The boolean goes out as a byte: 1 for true and 0 for false.
        dest.writeByte(this.expandStatus ? (byte) 1 : (byte) 0);
        dest.writeString(this.chapterId);
        dest.writeString(this.sectionId);
        dest.writeString(this.knowledgeId);
        dest.writeString(this.vodCoverUrl);
        dest.writeInt(this.studyNum);
        dest.writeInt(this.schoolStudyNum);
    }

    /**
     * Rebuilds the object by reading the values in exactly the order writeToParcel wrote them.
     */
    protected LmsResourcesModel(Parcel in) {
        this.code = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.modelLevel = in.readString();
        this.vipStatus = in.readString();
        this.upTime = in.readString();
        this.completeStatus = in.readInt();
        this.graspStatus = in.readInt();
        // Any nonzero byte reads back as true, so the 1 written for true restores true.
        this.expandStatus = in.readByte() != 0;
        this.chapterId = in.readString();
        this.sectionId = in.readString();
        this.knowledgeId = in.readString();
        this.vodCoverUrl = in.readString();
        this.studyNum = in.readInt();
        this.schoolStudyNum = in.readInt();
    }

    /**
     * Used by the Android runtime to rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<LmsResourcesModel> CREATOR = new Creator<LmsResourcesModel>() {
        @Override
        public LmsResourcesModel createFromParcel(Parcel source) {
            return new LmsResourcesModel(source);
        }

        @Override
        public LmsResourcesModel[] newArray(int size) {
            return new LmsResourcesModel[size];
        }
    };
}
