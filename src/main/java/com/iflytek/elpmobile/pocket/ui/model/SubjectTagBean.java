/*
 * Holds one subject tag (code, name, rank, recommend and free-trial flags) and a list of
 * SpecificListBean entries, each binding a province, city, grade, stage, subject and press with
 * audit fields and a resource count. Both classes implement Serializable and Parcelable. A Parcel
 * carries values without names, so in each class writeToParcel and the Parcel constructor must
 * handle the same fields in the same order with the same null markers; changing one without the
 * other corrupts every field after the change. SpecificListBean can also build a JSONObject of its
 * fields.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java serialization stores every non-transient field, specificList included, while the Parcel
 * form holds only the five values that writeToParcel writes; the two routes work independently.
 */
public class SubjectTagBean implements Serializable, Parcelable {
    /**
     * 科目编号
     */
    private String tagCode;
    /**
     * 科目名称
     */
    private String tagName;
    private String rank;
    /**
     * 是否是推荐版本
     */
    private boolean recommendFlag;
    /**
     * 是否是体验版本
     */
    private boolean freeExprienceFlag;

    /**
     * Null after either constructor until setSpecificList is called; the getter returns the stored
     * list itself, not a copy.
     */
    private List<SpecificListBean> specificList;

    /**
     * Leaves all strings and the list null and both flags false.
     */
    public SubjectTagBean() {

    }

    public String getRank() {
        return rank;
    }

    public boolean getRecommendFlag() {
        return recommendFlag;
    }

    public List<SpecificListBean> getSpecificList() {
        return specificList;
    }

    public String getTagCode() {
        return tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isFreeExprienceFlag() {
        return freeExprienceFlag;
    }

    public void setFreeExprienceFlag(boolean freeExperienceFlag) {
        this.freeExprienceFlag = freeExperienceFlag;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRecommendFlag(boolean recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    public void setSpecificList(List<SpecificListBean> specificList) {
        this.specificList = specificList;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public String toString() {
        // Builds a debug string; specificList is printed through List.toString, which calls each
        // SpecificListBean's own toString, and a null list prints as null.
        return "SubjectTagBean{" +
                "tagCode='" + tagCode + '\'' +
                ", tagName='" + tagName + '\'' +
                ", rank='" + rank + '\'' +
                ", recommendFlag=" + recommendFlag +
                ", freeExprienceFlag=" + freeExprienceFlag +
                ", specificList=" + specificList +
                '}';
    }

    /**
     * One entry keyed by region, grade, stage, subject and press, plus audit and status fields. It
     * declares only the protected Parcel constructor, so it has no no-argument constructor. Its
     * Parcel format is twelve strings, a tri-state byte, createUser, a marker-flagged createTime,
     * updateUser, marker-flagged useType and updateTime, then statis and an int.
     */
    public static class SpecificListBean implements Serializable, Parcelable {
        private String id;
        /**
         * 省份id
         */
        private String provinceId;
        /**
         * 省份名称
         */
        private String provinceName;
        /**
         * 城市id
         */
        private String cityId;
        /**
         * 城市名称
         */
        private String cityName;
        /**
         * 年级编号
         */
        private String gradeCode;
        private String academicSeason;
        /**
         * 阶段编号
         */
        private String stageCode;
        /**
         * 科目编号
         */
        private String subjectCode;
        /**
         * 出版社编号
         */
        private String pressCode;
        /**
         * 出版社名称
         */
        private String pressName;
        private String delFlag;
        /**
         * Boxed Boolean, Long and Integer fields can hold null, so the Parcel format puts a marker
         * byte before each of them instead of writing the value directly.
         */
        private Boolean recommendStatus;
        private String createUser;
        private Long createTime;
        private String updateUser;
        private Integer useType;
        private Long updateTime;
        private String statis;
        /**
         * Primitive, so it defaults to 0 and is written with a plain writeInt and no marker byte.
         */
        private int importMatchResourceNum;

        /**
         * Rebuilds an entry by reading values in exactly the order writeToParcel wrote them;
         * reading one value too many or too few shifts every later field.
         */
        protected SpecificListBean(Parcel in) {
            id = in.readString();
            provinceId = in.readString();
            provinceName = in.readString();
            cityId = in.readString();
            cityName = in.readString();
            gradeCode = in.readString();
            academicSeason = in.readString();
            stageCode = in.readString();
            subjectCode = in.readString();
            pressCode = in.readString();
            pressName = in.readString();
            delFlag = in.readString();
            // Decodes the tri-state byte: 0 gives null, 1 gives true and any other value gives
            // false, so a false written as 2 reads back as 2 == 1, which is false.
            byte tmpRecommendStatus = in.readByte();
            recommendStatus = tmpRecommendStatus == 0 ? null : tmpRecommendStatus == 1;
            createUser = in.readString();
            // A marker of 0 means the value was null and no long follows; otherwise the long that
            // follows is read.
            if (in.readByte() == 0) {
                createTime = null;
            } else {
                createTime = in.readLong();
            }
            updateUser = in.readString();
            // Same marker scheme as createTime, here for the Integer useType and then the Long
            // updateTime.
            if (in.readByte() == 0) {
                useType = null;
            } else {
                useType = in.readInt();
            }
            if (in.readByte() == 0) {
                updateTime = null;
            } else {
                updateTime = in.readLong();
            }
            statis = in.readString();
            // Read last because writeToParcel writes it last.
            importMatchResourceNum = in.readInt();
        }

        public String getAcademicSeason() {
            return academicSeason;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public String getId() {
            return id;
        }

        public int getImportMatchResourceNum() {
            return importMatchResourceNum;
        }

        /**
         * Puts seventeen keys, id through importMatchResourceNum; createTime, updateUser and
         * updateTime are not written to the JSON. A new object is built on each call, so changing
         * it does not change this entry.
         */
        public JSONObject getJSONObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                // With the platform's org.json put, a null value removes the key instead of
                // storing JSON null, so any null field is simply absent from the result; for
                // example a null cityName leaves no cityName key.
                jsonObject.put("id", id);
                jsonObject.put("provinceId", provinceId);
                jsonObject.put("provinceName", provinceName);
                jsonObject.put("cityId", cityId);
                jsonObject.put("cityName", cityName);
                jsonObject.put("gradeCode", gradeCode);
                jsonObject.put("academicSeason", academicSeason);
                jsonObject.put("stageCode", stageCode);
                jsonObject.put("subjectCode", subjectCode);
                jsonObject.put("pressCode", pressCode);
                jsonObject.put("pressName", pressName);
                jsonObject.put("delFlag", delFlag);
                // A null recommendStatus or useType is dropped the same way, while
                // importMatchResourceNum is always present as a number.
                jsonObject.put("recommendStatus", recommendStatus);
                jsonObject.put("createUser", createUser);
                jsonObject.put("useType", useType);
                jsonObject.put("statis", statis);
                jsonObject.put("importMatchResourceNum", importMatchResourceNum);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public String getPressCode() {
            return pressCode;
        }

        public String getPressName() {
            return pressName;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public Boolean getRecommendStatus() {
            return recommendStatus;
        }

        public String getStageCode() {
            return stageCode;
        }

        public String getStatis() {
            return statis;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public Long getUpdateTime() {
            return updateTime;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public Integer getUseType() {
            return useType;
        }

        public void setAcademicSeason(String academicSeason) {
            this.academicSeason = academicSeason;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImportMatchResourceNum(int importMatchResourceNum) {
            this.importMatchResourceNum = importMatchResourceNum;
        }

        public void setPressCode(String pressCode) {
            this.pressCode = pressCode;
        }

        public void setPressName(String pressName) {
            this.pressName = pressName;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setRecommendStatus(Boolean recommendStatus) {
            this.recommendStatus = recommendStatus;
        }

        public void setStageCode(String stageCode) {
            this.stageCode = stageCode;
        }

        public void setStatis(String statis) {
            this.statis = statis;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }

        public void setUpdateTime(Long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public void setUseType(Integer useType) {
            this.useType = useType;
        }

        @Override
        public String toString() {
            return "SpecificListBean{" +
                    "id='" + id + '\'' +
                    ", provinceId='" + provinceId + '\'' +
                    ", provinceName='" + provinceName + '\'' +
                    ", cityId='" + cityId + '\'' +
                    ", cityName='" + cityName + '\'' +
                    ", gradeCode='" + gradeCode + '\'' +
                    ", academicSeason='" + academicSeason + '\'' +
                    ", stageCode='" + stageCode + '\'' +
                    ", subjectCode='" + subjectCode + '\'' +
                    ", pressCode='" + pressCode + '\'' +
                    ", pressName='" + pressName + '\'' +
                    ", delFlag='" + delFlag + '\'' +
                    ", recommendStatus=" + recommendStatus +
                    ", createUser='" + createUser + '\'' +
                    ", createTime=" + createTime +
                    ", updateUser='" + updateUser + '\'' +
                    ", useType=" + useType +
                    ", updateTime=" + updateTime +
                    ", statis='" + statis + '\'' +
                    ", importMatchResourceNum=" + importMatchResourceNum +
                    '}';
        }

        /**
         * Android finds this static CREATOR field by name when unparcelling; createFromParcel
         * delegates to the Parcel constructor and newArray gives an array of nulls of the
         * requested size.
         */
        public static final Creator<SpecificListBean> CREATOR = new Creator<SpecificListBean>() {
            @Override
            public SpecificListBean createFromParcel(Parcel in) {
                return new SpecificListBean(in);
            }

            @Override
            public SpecificListBean[] newArray(int size) {
                return new SpecificListBean[size];
            }

        };

        /**
         * 0 means the parcelled data holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The flags argument is not used; values are written in the order the Parcel constructor
         * reads them.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            parcel.writeString(provinceId);
            parcel.writeString(provinceName);
            parcel.writeString(cityId);
            parcel.writeString(cityName);
            parcel.writeString(gradeCode);
            parcel.writeString(academicSeason);
            parcel.writeString(stageCode);
            parcel.writeString(subjectCode);
            parcel.writeString(pressCode);
            parcel.writeString(pressName);
            parcel.writeString(delFlag);
            // Encodes the nullable Boolean in one byte: null as 0, true as 1, false as 2.
            parcel.writeByte((byte) (recommendStatus == null ? 0 : recommendStatus ? 1 : 2));
            parcel.writeString(createUser);
            // Writes a 0 marker for null, or a 1 marker followed by the long, which the reader
            // checks before calling readLong.
            if (createTime == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeLong(createTime);
            }
            parcel.writeString(updateUser);
            if (useType == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeInt(useType);
            }
            if (updateTime == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeLong(updateTime);
            }
            parcel.writeString(statis);
            // The last value, matching the final read in the Parcel constructor.
            parcel.writeInt(importMatchResourceNum);
        }
    }

    /**
     * Used by Android to recreate a SubjectTagBean from a Parcel; createFromParcel calls the
     * protected Parcel constructor.
     */
    public static final Creator<SubjectTagBean> CREATOR = new Creator<SubjectTagBean>() {
        @Override
        public SubjectTagBean createFromParcel(Parcel in) {
            return new SubjectTagBean(in);
        }

        @Override
        public SubjectTagBean[] newArray(int size) {
            return new SubjectTagBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes tagCode, tagName and rank as strings and then the two flags as bytes, in the order
     * the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagCode);
        dest.writeString(tagName);
        dest.writeString(rank);
        // Booleans go as one byte each: true as 1, false as 0.
        dest.writeByte((byte) (recommendFlag ? 1 : 0));
        dest.writeByte((byte) (freeExprienceFlag ? 1 : 0));
    }

    /**
     * Reads the five values in write order; specificList is not read and stays null.
     */
    protected SubjectTagBean(Parcel in) {
        tagCode = in.readString();
        tagName = in.readString();
        rank = in.readString();
        // Any nonzero byte reads as true, matching the 1 written for true.
        recommendFlag = in.readByte() != 0;
        freeExprienceFlag = in.readByte() != 0;
    }
}
