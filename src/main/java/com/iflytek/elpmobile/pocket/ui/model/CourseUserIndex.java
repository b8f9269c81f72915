/*
 * Holds one course index response, made of banners, course phases and display flags, and flattens
 * the phases into a single grade list. getGradeInfoList walks coursePhases in order and gathers
 * each phase's grades, and it can drop the grade coded "00". The other members are plain
 * accessors. The class is Serializable, so every non-transient field type it holds must also be
 * serializable for an instance to be written out.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseUserIndex implements Serializable
{
    private List<Banner> banners;
    private List<PhaseInfo> coursePhases;
    private boolean freeForZeroCourse = false;
    private boolean isShowPhoto = false;
    private boolean isShowGrowUp = false;

    /**
     * These two positions are public and mutable, so callers read and write them directly with no
     * accessor. Both start at 0.
     */
    public int customPosition = 0;
    public int homePosition = 0;

    private boolean isCustomSchool;

    public List<Banner> getBanners()
    {
        return banners;
    }

    public List<PhaseInfo> getCoursePhases()
    {
        return coursePhases;
    }

    /**
     * Builds a new list on each call, so callers may change the list without touching
     * coursePhases, but the GradeInfo objects in it are shared. A null coursePhases gives an empty
     * list, and each phase in it must be non-null. Example: phases [00, 01] and [02] give 01, 02
     * when bCustom is true, and 00, 01, 02 when it is false. Order and duplicates follow the
     * phases.
     */
    public List<GradeInfo> getGradeInfoList(boolean bCustom)
    {
        List<GradeInfo> list = new ArrayList<GradeInfo>();

        if (coursePhases == null)
            return list;

        for (PhaseInfo phaseInfo : coursePhases)
        {
            if (ListUtils2.isEmpty(phaseInfo.getCourseGrades()))
                continue;

            if (bCustom)
            {
                // skip the "00" placeholder grade
                for (GradeInfo gradeInfo : phaseInfo.getCourseGrades())
                {
                    // TextUtils.equals treats a null code as not equal to "00", so grades with no
                    // code are kept.
                    if (TextUtils.equals("00", gradeInfo.getCode()))
                    {
                        continue;
                    }
                    else
                    {
                        list.add(gradeInfo);
                    }
                }
            }
            else
            {
                list.addAll(phaseInfo.getCourseGrades());
            }
        }

        return list;
    }

    public boolean isCustomSchool()
    {
        return isCustomSchool;
    }

    public boolean isFreeForZeroCourse()
    {
        return freeForZeroCourse;
    }

    public boolean isShowGrowUp()
    {
        return isShowGrowUp;
    }

    public boolean isShowPhoto()
    {
        return isShowPhoto;
    }

    public void setBanners(List<Banner> banners)
    {
        this.banners = banners;
    }

    public void setCoursePhases(List<PhaseInfo> coursePhases)
    {
        this.coursePhases = coursePhases;
    }

    public void setCustomSchool(boolean customSchool)
    {
        isCustomSchool = customSchool;
    }

    public void setShowGrowUp(boolean showGrowUp)
    {
        isShowGrowUp = showGrowUp;
    }

    public void setShowPhoto(boolean showPhoto)
    {
        isShowPhoto = showPhoto;
    }
}
