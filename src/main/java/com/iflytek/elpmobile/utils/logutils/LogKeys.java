/*
 * Declares the string constants used as names and labels in analytics reports. They are grouped in
 * nested interfaces that form an inheritance chain. UserKeys holds role and viplevel, and
 * SubjectKeys extends it with the subject key and the subject labels. CommonKeys, PaymentKeys and
 * ReservedKeys extend SubjectKeys, and PremiumKeys and ActionKeys extend CommonKeys. Interface
 * fields are inherited, so CommonKeys.viplevel resolves to the same constant as UserKeys.viplevel,
 * which is how OperateRecord reaches it.
 */
package com.iflytek.elpmobile.utils.logutils;

public interface LogKeys {

    /**
     * 通用key
     *
     */
    public interface CommonKeys extends SubjectKeys {

    }

    /**
     * 购买提分服务key
     *
     */
    public interface PremiumKeys extends CommonKeys{
        // 支付意图
        String payDialogOrderType = "提分闯关中支付意图";
        // 精品视频选择的学段
        String featuredVideoStage = "精品视频选择的学段";
        // 精品视频选择的学科
        String featuredVideoSubject = "精品视频选择的学科";
        // 精品视频选择的类型
        String featuredVideoType = "精品视频选择的类型";
        // 精品视频试看弹框选择项
        String featuredTrialDialogChoice = "精品视频试看弹框选择";
        // 精品视频付费弹框选择项
        String featuredPaymentDialogChoice = "精品视频付费弹框选择";

        String reportShelfPayType = "提分书架支付方式";
    }

    /**
     * 操作Key
     *
     */
    public interface ActionKeys extends CommonKeys {
        /**
         * Values here mix short English identifiers with Chinese labels, and each string is sent
         * as it stands, so changing the text changes what appears in reports.
         */
        String entrance = "entrance";
        String clickType = "clickType";
        String choose = "choose";
        String index = "index";
        String errorBook = "error_book";

        String valueXuebaAnswer = "value_xueba_answer";
        String valueAnalysisAnswer = "value_analysis_answer";

        String analysis = "analysis";
        String cancel = "cancel";

        String xbTaocan = "xb_taocan";
        String zxbTaocan = "zxb_taocan";

        String continueAction = "continue";
        String good = "good";
        String bad = "bad";
        String doNothing = "do_nothing";

        //点击开始分析的页面
        String analysisStartPage = "开始分析的页面";

        String exportPrintChoice = "导出打印选择";

        //非vip用户报告界面开始分析点击来源
        String nonVipReportAnalysisSource = "非VIP报告开始分析点击来源";
    }

    /**
     * 支付方式Key
     *
     */
    public interface PaymentKeys extends SubjectKeys{
        String jumpSource = "跳转来源";
        String payIntent = "支付意图";
    }

    /**
     * 学科Key
     *
     */
    public interface SubjectKeys extends UserKeys {

        String subject = "subject";

        /**
         * The subject labels are plain Chinese names, and every interface that extends
         * SubjectKeys, directly or through CommonKeys, inherits them.
         */
        String history = "历史";
        String politics = "政治";
        String physics = "物理";
        String chemistry = "化学";
        String geography = "地理";
        String biology = "生物";
        String math = "数学";
        String chinese = "语文";
        String english = "英语";

    }

    /**
     * 用户Key
     *
     */
    public interface UserKeys {
        /**
         * OperateRecord.addUserInfo writes both of these keys into each map it fills, reaching
         * viplevel through CommonKeys.
         */
        String role = "role";
        String viplevel = "viplevel";
    }

    /**
     * 预留key
     *
     */
    public interface ReservedKeys extends SubjectKeys {

    }
}
