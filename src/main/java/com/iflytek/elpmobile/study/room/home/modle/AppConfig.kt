/*
 * Holds string constants: route keys, one action string and three package names. It also has a
 * check for whether the running app is the study-room package.
 */
package com.iflytek.elpmobile.study.room.home.modle

import android.content.Context

object AppConfig {

    const val AX_LOGOUT_ROUTE = "ax_logout" // 退出程序

    const val XX_LOGIN_ROUTE = "xx_login" // 进入用户登录界面

    const val AX_LANDSCAPE_WEB_ROUTE = "ax_landscape_web" // 横屏打开网页

    const val AX_COMMON_WEB_ROUTE = "ax_common_web" // 竖屏打开网页

    const val AX_SETTING_ROUTE = "ax_setting" // 进入应用设置

    const val AX_PERSON_PAGE_ROUTE = "ax_person_page" // 进入个人中心

    const val AX_GUIDE_LEARN_ROUTE = "ax_guide_learn" // 引导学习

    const val AI_QUESTION_ROUTE = "ai_question"    //进入AI答疑

    const val AI_LEARNING_CORRECTION_ROUTE = "ai_learning_correction" // 进入AI精品课

    const val AI_DIAGNOSIS_ROUTE = "ai_diagnosis"    //进入AI诊断

    const val SELF_LEARN_ROUTE = "self_learn"    //自主学习

    const val PLAN_LEARN_ROUTE = "plan_learn"    //计划学习

    const val ZXB_ERRORBOOK_ROUTE = "zxb_errorbook_web"     //打开错题本

    const val RQ_MINE_ROUTE = "rq_mine"    //我的任务

    const val RQ_PLAN_CENTER_ROUTE = "rq_plan_center"    //学习任务

    const val AX_HX_BIG_CLASS_LIVE_ROUTE = "ax_hx_big_class_live"    //互动直播(直接学习"任务计划"中状态为进入上课)

    const val AX_HX_LIVE_PLAYBACK_ROUTE = "ax_hx_live_playback"    //直播回放(直接学习"任务计划"中状态为直播回放)

    const val HX_LOGIN_ROUTE = "hx_login" //登录

    const val Zxs_Double_Teacher_Learn_Route = "zxs_double_teacher_learn" //双师课堂

    const val AX_Living_Course_Route = "ax_living_course" //原生直播

    const val RC_GRADE_CHANGE_ACTION = "APP_ZXS_RC_GRADE_CHANGE" // 学部切换消息

    /**
     * Package names are compared with Context.packageName, and only studyRoomPackage is used in
     * this object.
     */
    const val studyRoomPackage = "com.iflytek.elpmobile.study.room"
    const val launcherPackage = "com.toycloud.launcher"
    const val ailearningPackage = "com.iflytek.elpmobile.ailearning"

    @JvmStatic
    fun isStudyRoomApp(context: Context): Boolean {
        // Exact, case-sensitive equality, so a build whose applicationId adds a suffix such as
        // ".debug" returns false.
        return this.studyRoomPackage == context.packageName
    }
}
