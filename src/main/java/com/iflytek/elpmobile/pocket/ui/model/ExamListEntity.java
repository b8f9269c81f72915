/*
 * Describes one exam-list entry tied to a region, grade, stage, subject and textbook, along with
 * creator and updater details and two type strings. The accessors read or write their fields with
 * no checks, conversion or defaults beyond Java's own: Strings start null, ints start 0 and
 * recommendStatus starts false. toString lists every field in declaration order.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class ExamListEntity
{
    /** Id */
    private int id;
    /** 省/市Id */
    private String provinceId;
    /** 省/市Name */
    private String provinceName;
    /** 地区Id */
    private String cityId;
    /** 地区Name */
    private String cityName;
    /** 年级Code */
    private String gradeCode;
    /** 学段Code */
    private String stageCode;
    /** 科目Code */
    private String subjectCode;
    /** 教材Code */
    private String pressCode;
    /** 是否推荐 */
    private boolean recommendStatus;
    /** 教材ID */
    private String resourceBookId;
    /** 创建人 */
    private String createUser;
    /** 创建时间 */
    private int createTime;
    /** 更新人 */
    private String updateUser;
    /** 更新时间 */
    private int updateTime;
    /** 省-学段Code */
    private String phaseCode;
    /** 省Code */
    private String provinceCode;
    /** 地区Code */
    private String cityCode;
    /** 资源书籍类型 */
    private String resourcesBookType;
    /** 资源类型 */
    private String resourcesType;

    /**
     * cityCode, cityId and cityName are three separate fields. Setting one never updates the
     * others, so callers must keep them in step.
     */
    public String getCityCode()
    {
        return cityCode;
    }
    public String getCityId()
    {
        return cityId;
    }
    public String getCityName()
    {
        return cityName;
    }
    /**
     * createTime is a plain int, returned as stored with no unit conversion. It reads 0 until set.
     */
    public int getCreateTime()
    {
        return createTime;
    }
    public String getCreateUser()
    {
        return createUser;
    }
    public String getGradeCode()
    {
        return gradeCode;
    }
    /**
     * id is a primitive int, so an entry that never had it set reads 0 rather than null.
     */
    public int getId()
    {
        return id;
    }
    public String getPhaseCode()
    {
        return phaseCode;
    }
    public String getPressCode()
    {
        return pressCode;
    }
    /**
     * provinceCode, provinceId and provinceName work like the city trio. They are stored
     * separately, with no check between them.
     */
    public String getProvinceCode()
    {
        return provinceCode;
    }
    public String getProvinceId()
    {
        return provinceId;
    }
    public String getProvinceName()
    {
        return provinceName;
    }
    public String getResourceBookId()
    {
        return resourceBookId;
    }
    /**
     * resourcesBookType and resourcesType are free strings. No set of allowed values is enforced
     * here.
     */
    public String getResourcesBookType()
    {
        return resourcesBookType;
    }
    public String getResourcesType()
    {
        return resourcesType;
    }
    public String getStageCode()
    {
        return stageCode;
    }
    public String getSubjectCode()
    {
        return subjectCode;
    }
    public int getUpdateTime()
    {
        return updateTime;
    }
    public String getUpdateUser()
    {
        return updateUser;
    }
    /**
     * Reads false until set.
     */
    public boolean isRecommendStatus()
    {
        return recommendStatus;
    }
    public void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }
    public void setCityId(String cityId)
    {
        this.cityId = cityId;
    }
    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }
    public void setCreateTime(int createTime)
    {
        this.createTime = createTime;
    }
    public void setCreateUser(String createUser)
    {
        this.createUser = createUser;
    }
    public void setGradeCode(String gradeCode)
    {
        this.gradeCode = gradeCode;
    }
    public void setId(int id)
    {
        this.id = id;
    }
    public void setPhaseCode(String phaseCode)
    {
        this.phaseCode = phaseCode;
    }
    public void setPressCode(String pressCode)
    {
        this.pressCode = pressCode;
    }
    public void setProvinceCode(String provinceCode)
    {
        this.provinceCode = provinceCode;
    }
    public void setProvinceId(String provinceId)
    {
        this.provinceId = provinceId;
    }
    public void setProvinceName(String provinceName)
    {
        this.provinceName = provinceName;
    }
    public void setRecommendStatus(boolean recommendStatus)
    {
        this.recommendStatus = recommendStatus;
    }
    public void setResourceBookId(String resourceBookId)
    {
        this.resourceBookId = resourceBookId;
    }
    public void setResourcesBookType(String resourcesBookType)
    {
        this.resourcesBookType = resourcesBookType;
    }
    public void setResourcesType(String resourcesType)
    {
        this.resourcesType = resourcesType;
    }
    public void setStageCode(String stageCode)
    {
        this.stageCode = stageCode;
    }
    public void setSubjectCode(String subjectCode)
    {
        this.subjectCode = subjectCode;
    }
    /**
     * updateTime holds whatever int is passed. Nothing here orders it against createTime.
     */
    public void setUpdateTime(int updateTime)
    {
        this.updateTime = updateTime;
    }
    public void setUpdateUser(String updateUser)
    {
        this.updateUser = updateUser;
    }

    /**
     * Builds the text by string concatenation. String fields are wrapped in single quotes and
     * print as 'null' when unset, while id, recommendStatus, createTime and updateTime appear
     * bare. Example: an entity with id 7, provinceName "A" and nothing else set begins
     * ExamListEntity{id=7, provinceId='null', provinceName='A', and continues with the remaining
     * fields in the same form.
     */
    @Override
    public String toString()
    {
        return "ExamListEntity{" +
                "id=" + id +
                ", provinceId='" + provinceId + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", gradeCode='" + gradeCode + '\'' +
                ", stageCode='" + stageCode + '\'' +
                ", subjectCode='" + subjectCode + '\'' +
                ", pressCode='" + pressCode + '\'' +
                ", recommendStatus=" + recommendStatus +
                ", resourceBookId='" + resourceBookId + '\'' +
                ", createUser='" + createUser + '\'' +
                ", createTime=" + createTime +
                ", updateUser='" + updateUser + '\'' +
                ", updateTime=" + updateTime +
                ", phaseCode='" + phaseCode + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", resourcesBookType='" + resourcesBookType + '\'' +
                ", resourcesType='" + resourcesType + '\'' +
                '}';
    }
}
