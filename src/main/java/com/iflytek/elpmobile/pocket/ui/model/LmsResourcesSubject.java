/*
 * Expandable middle node of the self-study course tree, placed under LmsResourcesSection and
 * holding LmsResourcesModel leaves as its children. Its own stored expandStatus is separate from
 * the library's expanded state; LmsResourcesSection copies one into the other when it lists its
 * children. Name, code and expandStatus go through a Parcel in a fixed order, and the object is
 * also Serializable.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自主学习 -> 课程 可展开节点，子节点为 LmsResourcesModel
 */
public class LmsResourcesSubject extends BaseExpandNode implements Serializable, Parcelable {
    private String name;
    private String code;
    private boolean expandStatus;
    private List<LmsResourcesModel> lmsResourcesModelList;

    public LmsResourcesSubject() {

    }

    @Override
    @Nullable
    public List<BaseNode> getChildNode() {
        // Builds a fresh list on each call that holds no reference to lmsResourcesModelList, and
        // returns an empty list rather than null when that field is unset.
        List<BaseNode> list = new ArrayList<>();
        if (lmsResourcesModelList != null) {
            list.addAll(lmsResourcesModelList);
        }
        return list;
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

    public List<LmsResourcesModel> getLmsResourcesModelList() {
        return lmsResourcesModelList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Changing this flag alone does not expand or collapse the node; the value reaches setExpanded
     * only when the parent section's getChildNode runs.
     */
    public void setExpandStatus(boolean expandStatus) {
        this.expandStatus = expandStatus;
    }

    public void setLmsResourcesModelList(List<LmsResourcesModel> lmsResourcesModelList) {
        this.lmsResourcesModelList = lmsResourcesModelList;
    }

    @Override
    public String toString() {
        return "LmsResourcesSubject{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", expandStatus=" + expandStatus +
                ", lmsResourcesModelList=" + lmsResourcesModelList +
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
        // Written as byte 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.expandStatus ? (byte) 1 : (byte) 0);
    }

    protected LmsResourcesSubject(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.expandStatus = in.readByte() != 0;
    }

    public static final Creator<LmsResourcesSubject> CREATOR = new Creator<LmsResourcesSubject>() {
        @Override
        public LmsResourcesSubject createFromParcel(Parcel source) {
            return new LmsResourcesSubject(source);
        }

        @Override
        public LmsResourcesSubject[] newArray(int size) {
            return new LmsResourcesSubject[size];
        }
    };
}
