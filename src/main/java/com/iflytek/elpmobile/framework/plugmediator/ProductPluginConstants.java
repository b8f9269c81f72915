/*
 * Groups the constant identifiers used with product plugins: action names, integer result codes
 * where success is 0 and failure and cancel are negative, and a key for common module-update data,
 * each in its own nested class.
 */
package com.iflytek.elpmobile.framework.plugmediator;

/**
 * 产品插件中使用的常量
 */
public class ProductPluginConstants {


    /**
     * The values mix camelCase and snake_case strings, so refer to the constant instead of
     * retyping the literal.
     */
    public static class PluginActions {
        public final static String SHOW_UPDATE_ALERT = "showUpdateAlert";

        public final static String INIT_APPLICATION = "initApplication";

        public final static String SHARE_HELP_PAY = "shareHelpPay";

        /** 分享图片 */
        public final static String SHARE_WITH_IMG = "shareWithImg";

        /** 分享 */
        public final static String SHARE = "share";

        /** 跳转到帖子详情页 */
        public final static String GO_POST_DETAIL = "goPostDetail";

        /** 发消息给Home */
        public final static String SEND_MSG_TO_HOME = "sendMsgToHome";

        /** 跳转到图片页面 */
        public final static String GO_IMG_PAGE = "goImgPage";

        /** 改变用户登录状态 */
        public final static String CHANGE_USER_LOGIN = "changeUserLogin";

        /** 去登陆页 */
        public final static String WX_GO_TO_LOGIN = "wx_go_to_login";

        /** 获取用户信息 */
        public final static String RQ_GET_USERINFO = "rq_get_userinfo";

    }

    /**
     * 执行结果
     *
     */
    public static class ResultCodes {

        /** 执行成功 */
        public final static int SUCCESS = 0;

        /** 执行失败 */
        public final static int FAILURE = -1;

        /** 执行取消 */
        public final static int CANCELLED = -2;

    }

    /**
     * 通用数据
     */
    public static class CommonInfo {

        /** 模块更新数据 */
        public final static String MODULE_UPDATE_INFO = "ModuleUpdateInfo";
    }


}
