/*
 * Holds one split-paper record as ten string fields plus an in-memory selection flag, and lets it
 * pass between Android components as a Parcelable. writeToParcel and CREATOR move the ten strings
 * in one fixed order, so a write followed by a read rebuilds the same strings, while isSelect
 * stays outside the parcel. Each field also has a plain getter and setter.
 */
package com.iflytek.elpmobile.modules.filedownload;

import android.os.Parcel;
import android.os.Parcelable;

public class SeparatePaperDTO implements Parcelable {
    //分卷id
    public String id;
    //配置分卷的账号的id
    public String userId;
    //原试卷的id
    public String paperId;
    //创建分卷的时间
    public String timeStamp;
    //存放分卷的url
    public String url;
    //拆卷码
    public String codeInfo;
    //试卷包标题
    public String name;
    //分卷自定义标识
    public String tag;
    //处理后的时间（用来排序）
    public String forSortTime;
    //作为显示的标题
    public String nameInfo;

    /**
     * Selection state is kept only in memory. writeToParcel does not write it and CREATOR does not
     * read it, so an instance rebuilt from a parcel always starts with isSelect false.
     */
    public boolean isSelect;

    public void setNameInfo(String nameInfo) {
        this.nameInfo = nameInfo;
    }

    public void setForSortTime(String forSortTime) {
        this.forSortTime = forSortTime;
    }

    public String getForSortTime() {
        return forSortTime;
    }

    public String getNameInfo() {
        return nameInfo;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Rebuilds an instance by reading the ten strings back through the setters. The read order
     * must match writeToParcel exactly (id, userId, paperId, timeStamp, url, codeInfo, name, tag,
     * forSortTime, nameInfo), because a parcel carries no field names and a swapped pair would
     * silently put each value in the other field.
     */
    public static final Creator<SeparatePaperDTO> CREATOR = new Creator<SeparatePaperDTO>() {
        @Override
        public SeparatePaperDTO createFromParcel(Parcel source) {
            SeparatePaperDTO dto = new SeparatePaperDTO();
            dto.setId(source.readString());
            dto.setUserId(source.readString());
            dto.setPaperId(source.readString());
            dto.setTimeStamp(source.readString());
            dto.setUrl(source.readString());
            dto.setCodeInfo(source.readString());
            dto.setName(source.readString());
            dto.setTag(source.readString());
            dto.setForSortTime(source.readString());
            dto.setNameInfo(source.readString());
            return dto;
        }

        @Override
        public SeparatePaperDTO[] newArray(int size) {
            // Returns an array of nulls of the given length, as Parcelable array reading expects.
            return new SeparatePaperDTO[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes each string, null included, in the same order CREATOR reads them. A new field
        // must be added at the same position in both places.
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.paperId);
        dest.writeString(this.timeStamp);
        dest.writeString(this.url);
        dest.writeString(this.codeInfo);
        dest.writeString(this.name);
        dest.writeString(this.tag);
        dest.writeString(this.forSortTime);
        dest.writeString(this.nameInfo);
    }

    public void setCodeInfo(String codeInfo) {
        this.codeInfo = codeInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCodeInfo() {
        return codeInfo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getTag() {
        return tag;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }
}
