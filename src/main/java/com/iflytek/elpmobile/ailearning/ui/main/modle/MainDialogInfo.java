/*
 * Gathers into one Serializable object the data for the pop-ups the main screen may show: VIP
 * renewal and gift lists, coupon and skin reminders, grade upgrade, trial week, class PK, newcomer
 * benefits, operation menus, Q&A gifts, a prediction event and launch-page rules. Each field has a
 * plain getter and setter with no checks or copies, so a field never set stays null and a stored
 * list is handed back as the same reference. The nested types hold the PK, skin, prediction,
 * trial-week and launch parts, and PKPopInfo links an AuthAppUser profile with a RankPopInfo
 * entry.
 */
package com.iflytek.elpmobile.ailearning.ui.main.modle;

import com.iflytek.app.zxcorelib.model.menu.MenuInfo;
import com.iflytek.elpmobile.ailearning.ui.dialog.modle.QaPresentInfo;
import com.iflytek.elpmobile.ailearning.ui.dialog.modle.VipPresentInfo;
import com.iflytek.elpmobile.paper.model.VipRemindInfo;

import java.io.Serializable;
import java.util.List;

public class MainDialogInfo implements Serializable {

    private VipRemindInfo renewPopup; // 续费会员弹框信息
    private List<VipPresentInfo> sendPopup; // 赠送会员弹框信息
    private CouponExpireInfo couponReminderPop; // 辅导卷到期提醒
    private UpdateGradeInfo gradePopup; // 升级到高未升级提醒数据
    private ExperienceWeekPop experienceWeekPop; // 体验周
    /**
     * PK reminder payload; see PKPopInfo below.
     */
    private PKPopInfo pkRemindDTO;
    private NewWelfareInfo newHandPopup;//新人福利,全科,会员
    /**
     * Operation pop-up settings reuse the shared MenuInfo menu model rather than a type of their
     * own; the list is stored and returned as the same reference with no copy.
     */
    private List<MenuInfo> operationPopupConfigList;
    /**
     * 赠送问答福利
     */
    private List<QaPresentInfo> qaSendNotifyList;

    private SkinExpireInfo skinExpReminderPop; // 皮肤过期提醒

    private HotGamePredictionInfo extraVO; // 高考预测打开详情

    private LaunchPopRespDTO launchPopRespDTO;// 启动页规则

    public ExperienceWeekPop getExperienceWeekPop() {
        return experienceWeekPop;
    }

    /**
     * The coupon reminder pair is named ExpireInfo yet reads and writes the couponReminderPop
     * field, so a change to either name must keep the getter and setter matched.
     */
    public CouponExpireInfo getExpireInfo() {
        return couponReminderPop;
    }

    public HotGamePredictionInfo getExtraVO() {
        return extraVO;
    }

    public UpdateGradeInfo getGradePopup() {
        return gradePopup;
    }

    public LaunchPopRespDTO getLaunchPopRespDTO() {
        return launchPopRespDTO;
    }

    public NewWelfareInfo getNewHandPopup() {
        return newHandPopup;
    }

    public List<MenuInfo> getOperationPopupConfigList() {
        return operationPopupConfigList;
    }

    public PKPopInfo getPkRemindDTO() {
        return pkRemindDTO;
    }

    public List<QaPresentInfo> getQaSendNotifyList() {
        return qaSendNotifyList;
    }

    public VipRemindInfo getRenewPopup() {
        return renewPopup;
    }

    public List<VipPresentInfo> getSendPopup() {
        return sendPopup;
    }

    /**
     * getSendQaPopup and getQaSendNotifyList return the same qaSendNotifyList reference; there is
     * no separate field for send-Q&A pop-ups.
     */
    public List<QaPresentInfo> getSendQaPopup() {
        return qaSendNotifyList;
    }

    public SkinExpireInfo getSkinExpReminderPop() {
        return skinExpReminderPop;
    }

    public void setExperienceWeekPop(ExperienceWeekPop experienceWeekPop) {
        this.experienceWeekPop = experienceWeekPop;
    }

    public void setExpireInfo(CouponExpireInfo expireInfo) {
        this.couponReminderPop = expireInfo;
    }

    public void setExtraVO(HotGamePredictionInfo extraVO) {
        this.extraVO = extraVO;
    }

    public void setGradePopup(UpdateGradeInfo gradePopup) {
        this.gradePopup = gradePopup;
    }

    public void setLaunchPopRespDTO(LaunchPopRespDTO launchPopRespDTO) {
        this.launchPopRespDTO = launchPopRespDTO;
    }

    public void setNewHandPopup(NewWelfareInfo newHandPopup) {
        this.newHandPopup = newHandPopup;
    }

    public void setOperationPopupConfigList(List<MenuInfo> operationPopupConfigList) {
        this.operationPopupConfigList = operationPopupConfigList;
    }

    public void setPkRemindDTO(PKPopInfo pkRemindDTO) {
        this.pkRemindDTO = pkRemindDTO;
    }

    public void setQaSendNotifyList(List<QaPresentInfo> qaSendNotifyList) {
        this.qaSendNotifyList = qaSendNotifyList;
    }

    public void setRenewPopup(VipRemindInfo renewPopup) {
        this.renewPopup = renewPopup;
    }

    public void setSendPopup(List<VipPresentInfo> sendPopup) {
        this.sendPopup = sendPopup;
    }

    /**
     * Writes the same field as setQaSendNotifyList, so when both setters run the later call wins;
     * for example setQaSendNotifyList(a) then setSendQaPopup(b) leaves both getters returning b.
     */
    public void setSendQaPopup(List<QaPresentInfo> sendQaPopup) {
        this.qaSendNotifyList = sendQaPopup;
    }

    public void setSkinExpReminderPop(SkinExpireInfo skinExpReminderPop) {
        this.skinExpReminderPop = skinExpReminderPop;
    }

    /**
     * Location and class profile of a user as paired ids and names for province, city, district,
     * school, class and grade, plus a nickname; PKPopInfo carries it as authAppUserExtra, and
     * every field stays null until its setter runs.
     */
    public static class AuthAppUser implements Serializable {

        private String cityId;
        private String cityName;
        private String clazzId;
        private String clazzName;
        private String districtId;
        private String districtName;
        private String gradeCode;
        private String gradeName;
        private String nickName;
        private String provinceId;
        private String provinceName;
        private String schoolId;
        private String schoolName;

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getClazzId() {
            return clazzId;
        }

        public String getClazzName() {
            return clazzName;
        }

        public String getDistrictId() {
            return districtId;
        }

        public String getDistrictName() {
            return districtName;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setClazzId(String clazzId) {
            this.clazzId = clazzId;
        }

        public void setClazzName(String clazzName) {
            this.clazzName = clazzName;
        }

        public void setDistrictId(String districtId) {
            this.districtId = districtId;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }
    }

    /**
     * Trial-week pop-up flag. It has a getter but no setter, so code outside this class can only
     * read status, which keeps the boolean default false unless the field is written directly.
     */
    public static class ExperienceWeekPop implements Serializable {

        private boolean status; // 是否显示

        public boolean isStatus() {
            return status;
        }
    }

    /**
     * Two text values for the prediction pop-up: an event tag, for which the field comment names
     * startPageClick, and the address of the resource the pop-up uses; both stay null when absent.
     */
    public static class HotGamePredictionInfo implements Serializable {

        private String eventTag; //事件标识 startPageClick 表示大题打开
        private String skinPopUrl; // 资源地址

        public String getEventTag() {
            return eventTag;
        }

        public String getSkinPopUrl() {
            return skinPopUrl;
        }

        public void setEventTag(String eventTag) {
            this.eventTag = eventTag;
        }

        public void setSkinPopUrl(String skinPopUrl) {
            this.skinPopUrl = skinPopUrl;
        }
    }

    /**
     * PK reminder state for the main screen: the user's profile, the user's class ranking entry,
     * the grade codes the PK covers, an end-page address and four booleans marking class
     * notification, PK start, PK end and arrival of the start or end message; every boolean
     * defaults to false when absent.
     */
    public static class PKPopInfo implements Serializable {

        private AuthAppUser authAppUserExtra;
        /**
         * 通知班级通过
         */
        private boolean creditClazzNotified;
        /**
         * Ranking entry for this user in the class PK, described by RankPopInfo below.
         */
        private RankPopInfo creditUserPK;
        private String pkEndPageUrl;
        /**
         * 该班级PK结束后，弹一次PK结束的弹窗，提示无PK成绩，参与PK的详细信息弹窗在PK进行中的此字段值为true弹窗中添加返回按钮
         */
        private boolean pkEndStatus;
        /**
         * Grade codes taking part in the PK, held as plain strings; the list is returned as
         * stored.
         */
        private List<String> pkGradeCodeList;
        /**
         * Counterpart of pkEndStatus for the start of a PK; the two flags are independent fields,
         * so nothing here stops both being true at once.
         */
        private boolean pkStartStatus;
        /**
         * pk开始、结束的透传消息到达，此字段值为true
         */
        private boolean userMessageStatus;

        public AuthAppUser getAuthAppUserExtra() {
            return authAppUserExtra;
        }

        public RankPopInfo getCreditUserPK() {
            return creditUserPK;
        }

        public String getPkEndPageUrl() {
            return pkEndPageUrl;
        }

        public List<String> getPkGradeCodeList() {
            return pkGradeCodeList;
        }

        public boolean isCreditClazzNotified() {
            return creditClazzNotified;
        }

        public boolean isPkEndStatus() {
            return pkEndStatus;
        }

        public boolean isPkStartStatus() {
            return pkStartStatus;
        }

        public boolean isUserMessageStatus() {
            return userMessageStatus;
        }

        public void setAuthAppUserExtra(AuthAppUser authAppUserExtra) {
            this.authAppUserExtra = authAppUserExtra;
        }

        public void setCreditClazzNotified(boolean creditClazzNotified) {
            this.creditClazzNotified = creditClazzNotified;
        }

        public void setCreditUserPK(RankPopInfo creditUserPK) {
            this.creditUserPK = creditUserPK;
        }

        public void setPkEndPageUrl(String pkEndPageUrl) {
            this.pkEndPageUrl = pkEndPageUrl;
        }

        public void setPkEndStatus(boolean pkEndStatus) {
            this.pkEndStatus = pkEndStatus;
        }

        public void setPkGradeCodeList(List<String> pkGradeCodeList) {
            this.pkGradeCodeList = pkGradeCodeList;
        }

        public void setPkStartStatus(boolean pkStartStatus) {
            this.pkStartStatus = pkStartStatus;
        }

        public void setUserMessageStatus(boolean userMessageStatus) {
            this.userMessageStatus = userMessageStatus;
        }
    }

    /**
     * Class-level ranking record that repeats the class, school and grade fields of AuthAppUser
     * and adds a user name and a notified flag; PKPopInfo holds it as creditUserPK.
     */
    public static class RankPopInfo implements Serializable {

        private String clazzId;
        private String clazzName;
        private String gradeCode;
        private String schoolId;
        private String schoolName;
        private String userName;
        /**
         * notified is separate from PKPopInfo.creditClazzNotified; the two flags are read and
         * written independently.
         */
        private boolean notified;

        public String getClazzId() {
            return clazzId;
        }

        public String getClazzName() {
            return clazzName;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isNotified() {
            return notified;
        }

        public void setClazzId(String clazzId) {
            this.clazzId = clazzId;
        }

        public void setClazzName(String clazzName) {
            this.clazzName = clazzName;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public void setNotified(boolean notified) {
            this.notified = notified;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * Skin reminder data: the skin id and the web page address that the pop-up shows;
     * MainDialogInfo holds it as skinExpReminderPop.
     */
    public static class SkinExpireInfo implements Serializable {

        private String skinId; // 皮肤Id
        private String skinPopUrl; // 弹框展示的网页地址

        public String getSkinId() {
            return skinId;
        }

        public String getSkinPopUrl() {
            return skinPopUrl;
        }

        public void setSkinId(String skinId) {
            this.skinId = skinId;
        }

        public void setSkinPopUrl(String skinPopUrl) {
            this.skinPopUrl = skinPopUrl;
        }
    }

    /**
     * Launch-page rules. Unlike the other nested types this class is not static, so a new instance
     * needs an enclosing MainDialogInfo, written as outer.new LaunchPopRespDTO().
     */
    public class LaunchPopRespDTO implements Serializable {

        /**
         * 背景动效
         */
        private String dynamicEffect;
        /**
         * 是否允许启动页启动 （0不允许 1允许）
         */
        private Integer launch;
        /**
         * 启动页文字描述
         */
        private String launchDescription;
        /**
         * 是否允许弹出 （0不允许 1允许）
         */
        private Integer pop;

        public String getDynamicEffect() {
            return dynamicEffect;
        }

        public void setDynamicEffect(String dynamicEffect) {
            this.dynamicEffect = dynamicEffect;
        }

        /**
         * launch is an Integer, so it is null when never set, which differs from the 0 that means
         * not allowed; a caller that unboxes it to int without a null check gets a
         * NullPointerException.
         */
        public Integer getLaunch() {
            return launch;
        }

        public void setLaunch(Integer launch) {
            this.launch = launch;
        }

        public String getLaunchDescription() {
            return launchDescription;
        }

        public void setLaunchDescription(String launchDescription) {
            this.launchDescription = launchDescription;
        }

        /**
         * pop follows the same rule as launch: null when unset, 0 for not allowed, 1 for allowed,
         * and unboxing null throws.
         */
        public Integer getPop() {
            return pop;
        }

        public void setPop(Integer pop) {
            this.pop = pop;
        }
    }
}
