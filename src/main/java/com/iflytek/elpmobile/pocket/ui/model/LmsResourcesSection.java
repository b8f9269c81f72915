/*
 * Group node of the self-study course tree that holds a list of LmsResourcesSubject nodes and adds
 * a footer node. getChildNode turns the subject list into the node's children and, along the way,
 * copies each subject's stored expandStatus into the library's expanded flag. Name, code and
 * expandStatus are written to and read from a Parcel in the same order, and the whole object is
 * also Serializable.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自主学习 -> 课程 分组节点，子节点为 LmsResourcesSubject
 */
public class LmsResourcesSection extends BaseNode implements Serializable, NodeFooterImp, Parcelable {
    private String name;
    private String code;
    private boolean expandStatus;
    private ArrayList<LmsResourcesSubject> lmsResourcesSubjectList;

    public LmsResourcesSection() {

    }

    @Override
    @Nullable
    public List<BaseNode> getChildNode() {
        // A new list is built on every call, so callers can change it without touching
        // lmsResourcesSubjectList; a null subject list yields an empty list, not null.
        List<BaseNode> list = new ArrayList<>();
        if (lmsResourcesSubjectList != null) {
            for (LmsResourcesSubject subject: lmsResourcesSubjectList) {
                // Resets each subject's expanded state from its stored expandStatus every time the
                // children are fetched, so an expansion toggled only through the library is
                // overwritten on the next call.
                subject.setExpanded(subject.isExpandStatus());
            }
            list.addAll(lmsResourcesSubjectList);
        }
        return list;
    }

    /**
     * Returns a new SelfLearningFooterNode on each call rather than a shared instance.
     */
    @Override
    @Nullable
    public BaseNode getFooterNode() {
        return new SelfLearningFooterNode();
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isExpandStatus() {
        return expandStatus;
    }

    public ArrayList<LmsResourcesSubject> getLmsResourcesSubjectList() {
        return lmsResourcesSubjectList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpandStatus(boolean expandStatus) {
        this.expandStatus = expandStatus;
    }

    public void setLmsResourcesSubjectList(ArrayList<LmsResourcesSubject> lmsResourcesSubjectList) {
        this.lmsResourcesSubjectList = lmsResourcesSubjectList;
    }

    @Override
    public String toString() {
        return "LmsResourcesSection{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", expandStatus=" + expandStatus +
                ", lmsResourcesSubjectList=" + lmsResourcesSubjectList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        // The boolean is stored as byte 1 or 0; the Parcel constructor reads the same three values
        // back in this order.
        dest.writeByte(this.expandStatus ? (byte) 1 : (byte) 0);
    }

    protected LmsResourcesSection(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.expandStatus = in.readByte() != 0;
    }

    public static final Creator<LmsResourcesSection> CREATOR = new Creator<LmsResourcesSection>() {
        @Override
        public LmsResourcesSection createFromParcel(Parcel source) {
            return new LmsResourcesSection(source);
        }

        @Override
        public LmsResourcesSection[] newArray(int size) {
            return new LmsResourcesSection[size];
        }
    };
}
