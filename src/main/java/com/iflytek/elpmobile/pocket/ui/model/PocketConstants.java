/*
 * Collects shared constants for the pocket module: drawable resource IDs for loading, error, empty
 * and avatar images, text sizes, course type codes, approval states, address limits and timing
 * values. Most are static final. Several resource IDs, TAB_SUBJECT_TEXT_SIZE, DEFAULT_SHOW_PHOTO,
 * NEED_SAVE_PHOTO and CHECK_SINGLE_LOGIN_INTERVAL_TIME are plain public static fields, so any code
 * can change them at runtime and every reader sees the change. CHECK_SINGLE_LOGIN_INTERVAL_TIME
 * has no initializer and is 0 until assigned. The course status update interval is 60 * 1000 =
 * 60000 ms, one minute.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.iflytek.elpmobile.pocket.R;

import java.io.Serializable;

/**
 * Java serialization never writes static fields, so implementing Serializable stores none of these
 * values. Primitive and String constants set from literals are compile-time constants copied into
 * callers, so changing one needs the callers rebuilt.
 */
public final class PocketConstants implements Serializable {

    public static final String ALARM_ACTION = "alarm_action";

    /**
     * P_Loading动画默认图
     */
    public static final int P_LOADING_DEFAULT_IMG = R.drawable.p_loading_default_img;

    /**
     * 网络异常时显示的图片
     */
    public static final int NETWORKERROR_RES_IMG_ID = R.drawable.excepion_network_error;
    /**
     * 空消息页面显示的图片
     */
    public static final int EMPTYME_RES_IMG_ID = R.drawable.excepion_empty_message;

    /**
     * 错误页面显示的图
     */
    public static final int SHOW_FILE_ERROR_RES_IMG_ID = R.drawable.p_show_file_error;

    /**
     * 默认头像id
     */
    public static int DEFAULT_HEAD_IMG_RES_ID = R.drawable.user;

    /**
     * 老师头像占位图
     */
    public static int DEFAULT_TEACHER_HEAD_PLACEHOLDER_RES_ID = R.drawable.pocket_ic_teacher_head_placeholder;

    /**
     * 老师头像错误图
     */
    public static int DEFAULT_TEACHER_HEAD_ERROR_RES_ID = R.drawable.pocket_ic_teacher_head_error;

    /**
     * 是否使用统一支付
     */
    public static final boolean USE_UNIFIED_PAYMENT = true;

    // 各项目统一Tab字体
    public static int TAB_SUBJECT_TEXT_SIZE = 28;

    // 头部右侧字体
    public static final int HEAD_RINGHT_SURE_TEXT_SIZE = 26;

    // 默认显示老师照片
    public static boolean DEFAULT_SHOW_PHOTO = false;

    /**
     * 是否需要存储到相册
     */
    public static boolean NEED_SAVE_PHOTO = false;


    //设备单点登录每次检查间隔
    public static long CHECK_SINGLE_LOGIN_INTERVAL_TIME;

    //设备单点登录错误码
    public static final int SINGLE_LOGIN_ERROR_CODE = 10004;

    //全部科目code
    public static final String ALL_SUBJECT_CODE = "00";

    //课程类型：预测课
    public final static int COURSE_PREDICT_COURSE_DENSITY_TYPE = 11;
    //课程类型：专项课
    public final static int COURSE_SPECIAL_COURSE_DENSITY_TYPE = 1;
    //课程类型：系统课
    public final static int COURSE_SYSTEM_COURSE_DENSITY_TYPE = 2;

    // 首页课程类型
    public final static String HOME_MAIN_COURSE_TYPE = "2";//主科
    public final static String HOME_SUBJECT_COURSE_TYPE = "3";//素质课
    public final static String HOME_SCHOOL_COURSE_TYPE = "1";//校本

    /* 地址管理
        最大添加地址数 （大于此数，不能新增） */
    public static final int MAX_ADD_ADDRESS_SIZE = 5;

    /* 地址详情长度最小值 */
    public static final int DETAIL_ADDRESS_MIN_LENGTH = 5;

    public static final String JUMP_FROM_KDKT = "";

    /* 最多可选择老师数量 */
    public static final int MAX_SELECT_TEACHER_NUM = 3;

    /**
     * 审批状态
     */
    public static final int PENDING_STATUS = 0;
    /**
     * Approval states: PENDING_STATUS 0, AUDIT_THROUGH 1, AUDIT_NOT_APPROVED 2; compare against
     * these names rather than the bare numbers.
     */
    public static final int AUDIT_THROUGH = 1;
    public static final int AUDIT_NOT_APPROVED = 2;

    // 老师类型：主讲、助教
    public static final String TEACHER_LECTURE_TYPE = "lecture";
    public static final String TEACHER_ASSISTANT_TYPE = "assistant";

    /**
     * 课程状态本地时间更新间隔（毫秒）
     */
    public static final long COURES_STATU_LOCAL_TIME_UPDATE_INTERVAL = 60 * 1000;
}
