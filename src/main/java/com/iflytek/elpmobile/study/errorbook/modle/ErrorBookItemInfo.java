/*
 * Describes one error-book download entry: timing values, export options in the nested Condition,
 * file location, source, status, subject, title and a UI selection flag. Gson fills it through the
 * no-arg constructor when ErrorBookDownloadList parses its list. It also travels between Android
 * components as a Parcelable, so writeToParcel and the Parcel constructor must handle the same
 * fields in the same order. Equality uses id, title and subjectCode, while hashCode uses id alone,
 * so equal items always share a hash.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.elpmobile.framework.utils.StringUtils;

import java.io.Serializable;

/**
 * 错题列表下载状态实体。
 */
public class ErrorBookItemInfo implements Serializable, Parcelable {

    /**
     * 本次下载起始时间
     */
    private long beginTime;

    /**
     * 导出条件
     */
    private Condition condition;
    /**
     * Time values are kept as raw longs; the class does no unit conversion and does not check that
     * begin, end and cost agree.
     */
    private long costTime;
    private long endTime;
    private long updateTime;
    private String userId;
    private long createTime;
    private String downloadUrl;
    /**
     * Key of hashCode and part of equals; changing it while the item sits in a HashSet or serves
     * as a HashMap key leaves that entry unreachable.
     */
    private long id;
    private String exportFileType;
    private String wrongTopicSource;
    private int status;
    private String subjectCode;
    private String subjectName;
    private String title;

    /**
     * 错题列表是否已被选择。
     */
    private boolean isSelect;

    /**
     * Lets Gson and callers build an empty item alongside the protected Parcel constructor; fields
     * start as 0, null and false.
     */
    public ErrorBookItemInfo() {

    }

    /**
     * Items are equal when id, title and subjectCode match, so entries that differ only in status,
     * downloadUrl, timing or isSelect still compare equal, which affects list contains, indexOf
     * and remove.
     */
    @Override
    public boolean equals(Object o) {
        // 判断是否为对象自身的实例。
        if (!(o instanceof ErrorBookItemInfo)) {
            return false;
        }

        // 判断是否引用相同。
        if (this == o) {
            return true;
        }

        ErrorBookItemInfo itemInfo = (ErrorBookItemInfo) o;

        return id == itemInfo.getId() && StringUtils.equalsSafe(this.title, itemInfo.getTitle()) && StringUtils.equalsSafe(this.subjectCode, itemInfo.getSubjectCode());
    }

    /**
     * Derived from id alone, so it stays consistent with equals whatever the title and subject
     * codes compare as.
     */
    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones: id 5 gives 5, and id 4294967296 (1 << 32)
        // gives 1 after the int cast.
        return (int) (id ^ (id >>> 32));
    }

    public long getBeginTime() {
        return beginTime;
    }

    public Condition getCondition() {
        return condition;
    }

    public long getCostTime() {
        return costTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExportFileType() {
        return exportFileType;
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getWrongTopicSource() {
        return wrongTopicSource;
    }

    /**
     * Selection state for the UI; it is parcelled and serialized but ignored by equals and
     * hashCode.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExportFileType(String exportFileType) {
        this.exportFileType = exportFileType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWrongTopicSource(String wrongTopicSource) {
        this.wrongTopicSource = wrongTopicSource;
    }

    /**
     * Must stay Serializable because writeToParcel stores it with writeSerializable rather than
     * writing its fields one by one.
     */
    public static class Condition implements Serializable {
        /**
         * 是否包含答案。
         */
        private boolean isExportAnswer;

        /**
         * 是否包含解析。
         */
        private boolean isExportAnalysis;

        /**
         * 是否包含原题。
         */
        private boolean isExportTopic;

        /**
         * 最多可导出错题数量。
         */
        private int exportTopCount;

        public int getExportTopCount() {
            return exportTopCount;
        }

        public boolean isExportAnalysis() {
            return isExportAnalysis;
        }

        public boolean isExportAnswer() {
            return isExportAnswer;
        }

        public boolean isExportTopic() {
            return isExportTopic;
        }

        public void setExportAnalysis(boolean exportAnalysis) {
            isExportAnalysis = exportAnalysis;
        }

        public void setExportAnswer(boolean exportAnswer) {
            isExportAnswer = exportAnswer;
        }

        public void setExportTopCount(int exportTopCount) {
            this.exportTopCount = exportTopCount;
        }

        public void setExportTopic(boolean exportTopic) {
            isExportTopic = exportTopic;
        }
    }

    /**
     * Required by the Parcelable contract; createFromParcel hands the Parcel to the protected
     * constructor, which reads the fields in writeToParcel order.
     */
    public static final Creator<ErrorBookItemInfo> CREATOR = new Creator<ErrorBookItemInfo>() {
        @Override
        public ErrorBookItemInfo createFromParcel(Parcel in) {
            return new ErrorBookItemInfo(in);
        }

        @Override
        public ErrorBookItemInfo[] newArray(int size) {
            return new ErrorBookItemInfo[size];
        }
    };

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the wire format: each call here needs a matching read at the same position in
     * the Parcel constructor, and a new field must be added to both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.beginTime);
        dest.writeSerializable(this.condition);
        dest.writeLong(this.costTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.userId);
        dest.writeLong(this.createTime);
        dest.writeString(this.downloadUrl);
        dest.writeLong(this.id);
        dest.writeString(this.exportFileType);
        dest.writeString(this.wrongTopicSource);
        dest.writeInt(this.status);
        dest.writeString(this.subjectCode);
        dest.writeString(this.subjectName);
        dest.writeString(this.title);
        // The flag goes out as one byte, 1 for true and 0 for false, and the constructor treats
        // any non-zero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; a mismatch shifts every
     * later value into the wrong field.
     */
    protected ErrorBookItemInfo(Parcel in) {
        this.beginTime = in.readLong();
        // readSerializable rebuilds the Condition from bytes, so the restored item does not share
        // the sender's Condition instance.
        this.condition = (Condition) in.readSerializable();
        this.costTime = in.readLong();
        this.endTime = in.readLong();
        this.updateTime = in.readLong();
        this.userId = in.readString();
        this.createTime = in.readLong();
        this.downloadUrl = in.readString();
        this.id = in.readLong();
        this.exportFileType = in.readString();
        this.wrongTopicSource = in.readString();
        this.status = in.readInt();
        this.subjectCode = in.readString();
        this.subjectName = in.readString();
        this.title = in.readString();
        this.isSelect = in.readByte() != 0;
    }
}
