/*
 * Describes the learner's current course session: identity, room and lesson, package type, VIP
 * feature switches, study status, and assistant and teacher details. The feature checks combine
 * fields on this object with global state held by KDKTManager and KDKTConfig. As a result, some
 * answers depend on which login and record objects the manager currently holds, not only on this
 * instance. Two nested types carry the live-class mic settings and the extension fields, including
 * the answer-question switch.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.noobguide.ExperienceTaskInfo;

import java.io.Serializable;

public class AIRecord implements Serializable {

    /**
     * Only stored here; none of this class's methods read it.
     */
    public boolean isAiDiagnosis; //是否诊断模式
    private String bindUserId; //用户绑定的id

    /**
     * May be null, in which case canShowAnswerQuestion returns false.
     */
    public ExtendInfo extendInfo; //拓展字段（答疑&报告开关）

    /**
     * 助教ID
     */
    public String assistantId;

    /**
     * 助教姓名
     */
    public String assistantName;

    /**
     * 助教头像链接
     */
    public String assistantHeaderUrl;

    /**
     * 账户ID（矩阵用户：指账户。大小班：即userId）
     */
    public String userId;

    /**
     * 账户名称（大小班或单课：即为userName）
     */
    public String userName;

    /**
     * 用户头像链接
     */
    public String userHeaderUrl;

    /**
     * 品牌Logo Url
     */
    public String userHeaderBrandUrl;

    /**
     * 房间ID
     */
    public int roomId;

    /**
     * 房间名称
     */
    public String roomName;

    /**
     * 资源ID
     */
    public String resourceId;

    /**
     * 资源类型
     */
    public String resourceType;

    /**
     * 课程ID（单课模式才有）
     */
    public String lessonId;

    /**
     * 课程类型
     */
    private int lessonType;

    /**
     * 包的类型（如大小班、矩阵、单课）
     */
    public String packageType;

    /**
     * 包含的科目
     */
    private String subjectCode;

    /**
     * axToken
     */
    public String axToken;

    /**
     * 学科vip标(开关：配置报告、学习包时要指定学科VIP，否则按VIP处理)
     */
    private boolean hasSubjectVip;

    /**
     * VIP等级
     */
    public String vipLevel;

    /**
     * 是否能看报告(VIP功能)
     */
    public boolean isReport = false;

    /**
     * true：使用图谱数据，即有登陆信息
     * false：不使用图谱数据，即无登陆信息
     */
    public boolean useGraphData = false;

    /**
     * 是否能看配置首测(VIP功能)
     */
    public boolean isConfigNeedTest = true;

    /**
     * 是否能看配置图谱(VIP功能)
     */
    public boolean isConfigAtlas = true;

    /**
     * 是否能看配置练习3(VIP功能)
     */
    public boolean isConfigTest = true;

    /**
     * 是否能看配置视频(VIP功能)
     */
    public boolean isConfigStudy = true;

    /**
     * 是否能看配置练习2(VIP功能)
     */
    public boolean isConfigPractise = true;

    /**
     * 是否能看错题集(VIP功能)
     */
    public boolean isCanPlayWrongVideo = true;

    /**
     * VIP详情链接（为空时点击购买force的跳转H5链接，不为空时跳转该链接）
     */
    public String vipDetail;

    /**
     * VIP说明模板（该字段非空时，跳VIP说明模板H5）
     */
    public String vipTemplate;

    /**
     * Stored here for the caller to read; none of this class's methods use it.
     */
    public ExperienceTaskInfo experienceTaskInfo;  //作业星球

    /**
     * 0:未讲课
     * 1:已讲课未完成课程
     * 2:完成课程
     */
    public int studyStatus = 0;

    /**
     * 是否可跳过知识点视频，用于判断是否显示PK入口
     */
    public boolean canSkipKnowledgeVideo = false;

    /**
     * Ai学宣讲课服务中，宣讲课服务：等待/宣讲/辅导
     */
    public boolean isUserActive = false;

    /**
     * ai课阶段2的开始时间
     */
    public String beginTimeStampV2;

    /**
     * 结束课程时间戳
     */
    public long endTime;

    /**
     * 是否异步课
     */
    public boolean isHXChannel;


    /**
     * HX直播信息
     */
    public HxLiveInfo liveInfo;

    /**
     *  学上签到，是否需要引导提醒弹窗
     */
    private boolean isGuideRemind = false;

    /**
     * 引导ID
     */
    private String guideId;

    /**
     * 老师信息
     */
    public com.iflytek.elpmobile.pocketplayer.view.hx.model.RoomInfo.Teacher teacher;

    /**
     * 老师ID
     */
    public String teacherId;

    /**
     * Only stored here; none of this class's methods read it.
     */
    public String reportDesc; // 上报失败页面描述信息；

    /**
     * 老师姓名
     */
    public String teacherName;

    /**
     * 是否显示答疑入口
     */
    public boolean canShowAnswerQuestion() {
        // The first condition reads the global login info from KDKTManager and needs its
        // initInfo.answerQuestionSw to equal 1, with every link in the chain non-null.
        boolean support = KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.initInfo != null && KDKTManager.getInstance().aiLoginInfo.initInfo.answerQuestionSw == 1;
        // Both the global switch and this record's extendInfo.answerQuestions must be on. If
        // either is off or missing, the entry is hidden.
        support = support && extendInfo != null && extendInfo.answerQuestions;
        return support;
    }

    public String getBindUserId() {
        return bindUserId;
    }

    public String getGuideId() {
        return guideId;
    }

    public int getLessonType() {
        return lessonType;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    /**
     * Reports isConfigAtlas under a different name; the two always agree.
     */
    public boolean hasAtlas() {
        return isConfigAtlas;
    }

    /**
     * Exercise types 1 and 2 map to the video switch, 3 to the practice switch and 4 to the test
     * switch. Any other value, such as 0 or 5, counts as configured and returns true.
     */
    public boolean isConfigExerciseType(int exerciseType) {
        if (exerciseType == 1 || exerciseType == 2) {
            return isConfigStudy;
        } else if (exerciseType == 3) {
            return isConfigPractise;
        } else if (exerciseType == 4) {
            return isConfigTest;
        }
        return true;
    }

    public boolean isConfigNeedTest() {
        return isConfigNeedTest;
    }

    public boolean isConfigPractise() {
        return isConfigPractise;
    }

    public boolean isConfigStudy() {
        return isConfigStudy;
    }

    public boolean isConfigTest() {
        return isConfigTest;
    }

    /**
     * Only the KNOWLEDGE and WRONG video types are gated; any other type value returns true.
     */
    public boolean isConfigVideoType(int type) {
        if (type == AIVideoType.KNOWLEDGE.type) {
            return isConfigStudy;
        } else if (type == AIVideoType.WRONG.type) {
            return isCanPlayWrongVideo;
        }
        return true;
    }

    public boolean isGuideRemind() {
        return isGuideRemind;
    }

    public boolean isHasSubjectVip() {
        return hasSubjectVip;
    }


    /**
     * TextUtils.equals makes a null packageType give false rather than throw.
     */
    public boolean isHx() {
        return TextUtils.equals(packageType, "10");
    }


    /**
     * 是否显示PK入口
     */
    public boolean isPKEnable() {
        // Three conditions must all hold. KDKTConfig.isAiLearning must be false. The record held
        // by KDKTManager must be non-null and have canSkipKnowledgeVideo set; that is the global
        // record, not necessarily this instance. This instance must not be a school package ("5").
        return !KDKTConfig.isAiLearning && KDKTManager.getInstance().aiRecord != null &&
                KDKTManager.getInstance().aiRecord.canSkipKnowledgeVideo && !isSchool();
    }

    /**
     * 是否校园包
     */
    public boolean isSchool() {
        // Package type "5" is the school package; a null type gives false.
        return TextUtils.equals(packageType, "5");
    }


    public void setBindUserId(String bindUserId) {
        this.bindUserId = bindUserId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public void setGuideRemind(boolean guideRemind) {
        isGuideRemind = guideRemind;
    }

    public void setHasSubjectVip(boolean hasSubjectVip) {
        this.hasSubjectVip = hasSubjectVip;
    }

    /**
     * Live-class mic settings, built with chained setters. Three flags choose the mic mode in
     * priority order: singleUrge, then single, then group.
     */
    public static class HxLiveInfo implements Serializable {


        private boolean isSingle;
        private boolean isGroup;
        private boolean isSingleUrge;

        /**
         * True when at least one of the three flags is set; with none set, getMicType returns ""
         * while getBizId still returns singleBizId.
         */
        public boolean isAllowMic() {
            return isSingle || isGroup || isSingleUrge;
        }


        public boolean isSingle() {
            return isSingle;
        }


        private String singleBizId;
        private String allBizId;

        /**
         * The singleUrge flag takes precedence, then single, then group. Only the group case
         * returns allBizId, and every other case, including no flag at all, returns singleBizId.
         * Example: single=false, group=true, singleUrge=false returns allBizId.
         */
        public String getBizId() {
            if (isSingleUrge) {
                return singleBizId;
            } else {
                if (isSingle) {
                    return singleBizId;
                } else if (isGroup) {
                    return allBizId;
                } else {
                    return singleBizId;
                }
            }
        }

        /**
         * Uses the same priority as getBizId. Example: single=true and group=true gives "single",
         * because single is checked before group.
         */
        public String getMicType() {
            if (isSingleUrge) {
                return "singleUrge";
            } else {
                if (isSingle) {
                    return "single";
                } else if (isGroup) {
                    return "all";
                } else {
                    return "";
                }
            }
        }


        /**
         * Each setter returns this, so calls chain, for example new
         * HxLiveInfo().setGroup(true).setAllBizId(id).
         */
        public HxLiveInfo setSingle(boolean single) {
            isSingle = single;
            return this;
        }

        public HxLiveInfo setGroup(boolean group) {
            isGroup = group;
            return this;
        }

        public HxLiveInfo setSingleUrge(boolean singleUrge) {
            isSingleUrge = singleUrge;
            return this;
        }

        public HxLiveInfo setSingleBizId(String singleBizId) {
            this.singleBizId = singleBizId;
            return this;
        }

        public HxLiveInfo setAllBizId(String allBizId) {
            this.allBizId = allBizId;
            return this;
        }

    }

    /**
     * Extension fields from the record. answerQuestions is the per-record half of the
     * answer-question check in canShowAnswerQuestion; the rest are plain identifiers stored for
     * callers.
     */
    public static class ExtendInfo implements Serializable {
        public boolean answerQuestions;
        public String extendUserId;
        public String lessonId;
        public String packageId;
        public String provinceId;
        public String cityId;
        public String areaId;
        public String studyRouteId;
    }
}
