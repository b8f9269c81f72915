/*
 * Holds a user's VIP state, filled from a JSON config string, and derives a school tier and a VIP
 * tier from it. The school tier comes from the two boolean flags, and the VIP tier from vipLevel,
 * where -1 marks the unset or reset state. Parsing resets every field first, so keys missing from
 * the JSON leave defaults rather than older values.
 */
package com.iflytek.elpmobile.framework.entities.user;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户VIP信息
 */
public class VipInfo implements Serializable {
    /**
     * 用户共用VIP状态
     */
    private boolean simpleAndNormalVip;
    /**
     * Together with simpleAndNormalVip this selects the school tier: only simpleVip set means
     * silver only, neither set means gold only, and simpleAndNormalVip set means both.
     */
    private boolean simpleVip;

    /**
     * 用户VIP级别
     */
    private int vipLevel = -1;

    private String vipIntroArea;

    /**
     * 当前孩子id
     */
    private String curChildId;

    /**
     * 用户类型
     */
    private String userType;

    /**
     * VIP开始和结束时间，时间戳
     */
    private long vipBeginTime = -1;
    private long vipEndTime = -1;

    /**
     * 用户id
     */
    private String userId;

    public boolean isCoexist(){
        return isSimpleAndNormalVip();
    }


    /**
     * 是否为金牌学校
     */
    public boolean isGoldSchool(){
        // False only when simpleVip is true and simpleAndNormalVip is false.
        return isSimpleAndNormalVip() || !isSimpleVip();
    }

    /**
     * 是否为银牌学校
     */
    public boolean isSilverSchool(){
        return isSimpleAndNormalVip() || isSimpleVip();
    }

    /**
     * 是否领取体验VIP
     */
    public boolean isExperienceVip(){
        return getVipLevel() == 1;
    }

    /**
     * 是否为金牌VIP
     */
    public boolean isGoldVip(){
        return getVipLevel() == 2;
    }

    /**
     * 是否为银牌VIP
     */
    public boolean isSilverVip(){
        return getVipLevel() == 3;
    }

    /**
     * 是否为正式VIP
     */
    public boolean isFormalVip(){
        // Levels 2, 3 and any higher value count; level 1, the experience level, does not.
        return getVipLevel() > 1;
    }

    /**
     * 是否为VIP用户
     */
    public boolean isVIP(){
        // Equivalent to vipLevel >= 1, so both the unset -1 and level 0 are non-VIP.
        return isExperienceVip() || isFormalVip();
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSimpleAndNormalVip() {
        return simpleAndNormalVip;
    }

    public void setSimpleAndNormalVip(boolean simpleAndNormalVip) {
        this.simpleAndNormalVip = simpleAndNormalVip;
    }

    public boolean isSimpleVip() {
        return simpleVip;
    }

    public void setSimpleVip(boolean simpleVip) {
        this.simpleVip = simpleVip;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipIntroArea() {
        return vipIntroArea;
    }

    public void setVipIntroArea(String vipIntroArea) {
        this.vipIntroArea = vipIntroArea;
    }

    public String getCurChildId() {
        return curChildId;
    }

    public void setCurChildId(String curChildId) {
        this.curChildId = curChildId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public long getVipBeginTime() {
        return vipBeginTime;
    }

    public void setVipBeginTime(long vipBeginTime) {
        this.vipBeginTime = vipBeginTime;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void restPaperVipConfig(){
        // A level of -1 is taken as already reset, so the other fields are then left as they are.
        if(getVipLevel() == -1)
            return;

        setSimpleAndNormalVip(false);
        setSimpleVip(false);
        setCurChildId(null);
        setUserId(null);
        setUserType(null);
        setVipIntroArea(null);
        setVipBeginTime(-1);
        setVipEndTime(-1);
        setVipLevel(-1);
    }

    public boolean parseConfigFromJson(String json){
        // Null or empty input returns false and leaves the current values untouched.
        if(TextUtils.isEmpty(json)){
            return false;
        }
        // Resetting first means a malformed string leaves the unset defaults instead of the
        // previous config.
        restPaperVipConfig();
        try{
            JSONObject object = new JSONObject(json);
            boolean isSimpleAndNormalVip = object.optBoolean("simpleAndNormalVip");
            boolean isSimple = object.optBoolean("simpleVip");
            // optString gives an empty string for a missing key, so these four fields are not null
            // after a successful parse.
            String vipIntroArea = object.optString("vipIntroArea");
            String curChildId = object.optString("curChildId");
            String userId = object.optString("userId");
            String userType = object.optString("userType");
            // Missing numeric keys fall back to -1, matching the reset values; missing booleans
            // read as false.
            long vipBeginTime = object.optLong("vipBeginTime", -1);
            long vipEndTime = object.optLong("vipEndTime", -1);
            int vipLevel = object.optInt("vipLevel", -1);

            // Only the JSONObject constructor above can throw, so the setters run either all
            // together or not at all.
            setSimpleAndNormalVip(isSimpleAndNormalVip);
            setSimpleVip(isSimple);
            setCurChildId(curChildId);
            setUserId(userId);
            setUserType(userType);
            setVipIntroArea(vipIntroArea);
            setVipBeginTime(vipBeginTime);
            setVipEndTime(vipEndTime);
            setVipLevel(vipLevel);

            return true;
        }catch (JSONException ex){
            ex.printStackTrace();
        }
        return false;
    }


    @Override
    public String toString() {
        // With default values this prints "simpleAndNormalVip=false  simpleVip=false  vipLevel=-1
        // userId=null ..." and ends with both times as -1.
        return String.format("simpleAndNormalVip=%b  " +
                        "simpleVip=%b  " +
                        "vipLevel=%d  " +
                        "userId=%s " +
                        "curChildId=%s  " +
                        "userType=%s  " +
                        "vipIntroArea=%s " +
                        "vipBeginTime=%d  " +
                        "vipEndTime=%d",
                simpleAndNormalVip,
                simpleVip, vipLevel,
                userId, curChildId,
                userType, vipIntroArea,
                vipBeginTime, vipEndTime);
    }

}
