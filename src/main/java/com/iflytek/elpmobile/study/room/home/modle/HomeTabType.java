/*
 * Maps a subject code to the fully qualified class name of the fragment that shows that home tab.
 * Seven subject codes share the NormalSubjectFragment name, two share SpecialSubjectFragment, "0"
 * selects MineFragment and "resource_center" selects ResourceCenterFragment. The result is a plain
 * class-name string, so renaming or moving one of those fragment classes needs the matching string
 * here updated too.
 */
package com.iflytek.elpmobile.study.room.home.modle;

import android.text.TextUtils;

import java.io.Serializable;

public enum  HomeTabType implements Serializable{
    /**
     * This code is the single character "0", so "00" does not select this tab.
     */
    MINE("0","com.iflytek.elpmobile.study.room.home.fragment.MineFragment"),
    CHINESE("01","com.iflytek.elpmobile.study.room.home.fragment.NormalSubjectFragment"),
    MATH("02","com.iflytek.elpmobile.study.room.home.fragment.NormalSubjectFragment"),
    ENGLISH("03","com.iflytek.elpmobile.study.room.home.fragment.NormalSubjectFragment"),
    PHYSICAL("05","com.iflytek.elpmobile.study.room.home.fragment.NormalSubjectFragment"),
    CHEMICAL("06", "com.iflytek.elpmobile.study.room.home.fragment.NormalSubjectFragment"),
    CREATURE("13","com.iflytek.elpmobile.study.room.home.fragment.SpecialSubjectFragment"),
    GEOGRAPHY("14","com.iflytek.elpmobile.study.room.home.fragment.SpecialSubjectFragment"),
    SCIENCE("19","com.iflytek.elpmobile.study.room.home.fragment.NormalSubjectFragment"),
    /**
     * This key is a word rather than a numeric subject code, but getFragmentName matches it the
     * same way.
     */
    RESOURCE_CENTER("resource_center","com.iflytek.elpmobile.study.room.home.fragment.ResourceCenterFragment");

    private String subjectCode;
    private String fragmentName;
    HomeTabType(String subjectCode,String fragmentName){
        this.subjectCode = subjectCode;
        this.fragmentName = fragmentName;
    }

    /**
     * Returns the fragment name of the first constant whose code equals the argument. For example
     * "05" gives the NormalSubjectFragment name, while "5" or null gives an empty string, because
     * leading zeros must match exactly.
     */
    public static String getFragmentName(String subjectCode){
        for(HomeTabType tabType : values()){
            if(TextUtils.equals(subjectCode,tabType.subjectCode)){
                return tabType.fragmentName;
            }
        }
        return "";
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    /**
     * Both setters change a process-wide enum constant, so later getFragmentName calls see the new
     * value.
     */
    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getFragmentName() {
        return fragmentName;
    }
}
