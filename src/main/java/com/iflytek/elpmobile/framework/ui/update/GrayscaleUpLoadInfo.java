/*
 * Holds user and location identifiers for a grayscale update request and turns itself into a JSON
 * string with Gson. The constructor fills the user, province, city, school and grade fields from
 * UserManager. Class, district, role and version stay null until their setters are called.
 */
package com.iflytek.elpmobile.framework.ui.update;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

import java.io.Serializable;

public class GrayscaleUpLoadInfo implements Serializable
{
    private String userID;													   /**用户ID **/

    private String provinceID;                                                 /** 所属省份ID**/

    private String cityID;                                                     /** 所属城市ID **/

    private String districtID;                                                 /** 区县ID**/

    private String schoolID;                                                   /** 所属学校ID**/

    private String classID;                                                    /** 所属班级ID**/

    private String gradeCode;                                                  /** 所属年级 ID**/

    private String role;                                                       /** 所属角色**/

    private String version;                                                   /** 版本名称**/


    /**
     * 构造函数
     */
    public GrayscaleUpLoadInfo()
    {
        // Any exception from UserManager is caught and printed. Fields set before the failing call
        // keep their values and the rest stay null. For example, if getTagInfo() throws, userID,
        // provinceID and cityID are set while schoolID and gradeCode remain null.
        try
        {
            setUserID(UserManager.getInstance().getUserId());
            setProvinceID(UserManager.getInstance().getProvinceID());
            setCityID(UserManager.getInstance().getCityID());
            setSchoolID(UserManager.getInstance().getTagInfo().getSchoolId());
            setGradeCode(UserManager.getInstance().getGradeCode());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public String getCityID()
    {
        return cityID;
    }

    public String getClassID()
    {
        return classID;
    }

    public String getDistrictID()
    {
        return districtID;
    }

    public String getGradeCode()
    {
        return gradeCode;
    }

    public String getProvinceID()
    {
        return provinceID;
    }

    public String getRole()
    {
        return role;
    }

    public String getSchoolID()
    {
        return schoolID;
    }

    public String getUserID()
    {
        return userID;
    }

    public String getVersion()
    {
        return version;
    }

    public void setCityID(String cityID)
    {
        this.cityID = cityID;
    }

    public void setClassID(String classID)
    {
        this.classID = classID;
    }

    public void setDistrictID(String districtID)
    {
        this.districtID = districtID;
    }

    public void setGradeCode(String gradeCode)
    {
        this.gradeCode = gradeCode;
    }

    public void setProvinceID(String provinceID)
    {
        this.provinceID = provinceID;
    }

    public void setRole(String role)
    {
        this.role = role;
    }

    public void setSchoolID(String schoolID)
    {
        this.schoolID = schoolID;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    /**
     * 将实体类转换成json字符串
     *
     * @return string
     */
    public String toJsonString()
    {
        // A new Gson instance with default settings serialises every non-transient field under its
        // field name and leaves out fields that are still null, such as classID when no setter has
        // been called.
        String strJson = new Gson().toJson(this);
        return strJson;
    }
}
