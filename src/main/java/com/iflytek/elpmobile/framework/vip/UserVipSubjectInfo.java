/*
 * Holds a user's level number and a list of per-subject VIP entries, and reads that list in two
 * ways: as one display string joining the entries, or as a lookup of a single entry by subject
 * code. Both readers tolerate a null list and skip null entries.
 */
package com.iflytek.elpmobile.framework.vip;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: UserVipSubjectInfo
 * @Description: vip数据详情
 */
public class UserVipSubjectInfo implements Serializable{


    public UserVipSubjectInfo(){

    }
    public int userLevel;

    private List<VipSubjectDetail> vipSubjectDateDetails;



    public static class VipSubjectDetail implements Serializable{
        public String subjectCode ;
        public String subjectName;
        public int vipType;//1体验 2正式
        public String vipDay;
    }

    /**
     * The "/" is added only when something is already in the builder, so null entries leave no
     * stray separators. A vipType of 1 renders the trial label and any other value renders the
     * formal label. For example, two entries give "A体验会员(剩余3天)/B正式会员(剩余30天)".
     */
    public String getAllVipSubjectDetail(){
        StringBuilder builder = new StringBuilder();
        if(vipSubjectDateDetails==null)
            return builder.toString();
        VipSubjectDetail detail;
        for(int i=0;i<vipSubjectDateDetails.size();i++){
            detail = vipSubjectDateDetails.get(i);
            if(detail!=null){
                if(builder.length()>0)
                    builder.append("/");
                builder.append(detail.subjectName).append(detail.vipType==1?"体验":"正式").append("会员").append("(剩余").append(detail.vipDay).append("天").append(")");

            }
        }

        return builder.toString();
    }

    /**
     * 获取该学科的vip信息
     * @param subjectCode
     * @return null代表不能vip
     */
    public VipSubjectDetail getSubjectVipInfo(String subjectCode){
        // An empty code, a null list or an empty list return null before any scan. Otherwise the
        // first entry whose code matches wins, and later duplicates are ignored.
        if(TextUtils.isEmpty(subjectCode)||vipSubjectDateDetails==null||vipSubjectDateDetails.size()==0){
            return null;
        }

        for(VipSubjectDetail vipSubjectDateDetail : vipSubjectDateDetails){
            if(vipSubjectDateDetail!=null && TextUtils.equals(vipSubjectDateDetail.subjectCode,subjectCode))
                return vipSubjectDateDetail;
        }

        return null;

    }

    public List<VipSubjectDetail> getVipSubjectDateDetails() {
        return vipSubjectDateDetails;
    }

    public void setVipSubjectDateDetails(List<VipSubjectDetail> vipSubjectDateDetails) {
        this.vipSubjectDateDetails = vipSubjectDateDetails;
    }
}
