/*
 * Builds and sends user-behaviour analytics events. Each public method fills a fresh HashMap with
 * the event details and passes it through addUserInfo, which stamps the current user's VIP name,
 * grade, phase, province, city and role. It then hands the module name, event code and map to the
 * LogInfoClient singleton and echoes the map through Logger.c under the tag "Fly". The fixed
 * methods differ only in module and code, while reportEvent takes both from the caller and
 * reportLogStamp parses them out of a marker string. VipType turns the numeric VIP level from
 * UserConfig into the Chinese name each report carries.
 */
package com.iflytek.elpmobile.utils.logutils;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类用于记录用户行为的收集
 */
public class OperateRecord {

    /**
     * Code 1005 is passed as a literal, and the report goes to the ZXBREPORT module with only the
     * user fields attached.
     */
    public static void reportZxbEvent1005(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXBREPORT.moduleName, "1005", otherInfo);
        Logger.c("Fly","1005 otherInfo===" + otherInfo.toString());
    }

    /**
     * Sent to ZXB_VIP_2 rather than ZXB_VIP, with its code taken from VipReportCodes.
     */
    public static void reportVipEvent1090(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_VIP_2.moduleName, ReportCodes.VipReportCodes.CODE_1090, otherInfo);
        Logger.c("Fly","1090 otherInfo===" + otherInfo.toString());
    }

    /**
     * 以指定模块和记录码上报，otherInfo 可为 null
     */
    public static void reportEvent(String Module,String eventCode,Map<String,String> otherInfo){
        // A null map is replaced by an empty one, so callers may pass no extra data and still get
        // the user fields.
        if(otherInfo == null){
            otherInfo = new HashMap<String, String>();
        }
        // User info goes into a copy, so the caller's map is left unchanged and can be reused.
        // Because addUserInfo runs after putAll, the user fields overwrite caller entries under
        // the same keys; a caller's "grade" value, for example, is replaced.
        Map<String,String> temp = new HashMap<String, String>();
        temp.putAll(otherInfo);
        addUserInfo(temp);
        LogInfoClient.getInstance().report(Module, eventCode, temp);
        Logger.c("Fly",eventCode+" otherInfo===" + temp.toString());
    }


    /**
     * 以指定记录码上报到 ZXBREPORT 模块
     */
    public static void reportZxbEventByCode(String eventCode){
        // Works like reportEvent with ZXBREPORT fixed as the module and no caller data.
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXBREPORT.moduleName, eventCode, otherInfo);
        Logger.c("Fly",eventCode+" otherInfo===" + otherInfo.toString());
    }

    public static void reportZxbChoose1011(String choose){
        Map<String,String> otherInfo = new HashMap<String,String>();
        // The choice is stored under the literal key "choose", which is the same text as
        // LogKeys.ActionKeys.choose.
        otherInfo.put("choose",choose);
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXBREPORT.moduleName, ReportCodes.AllReportCodes.CODE_1011, otherInfo);
        Logger.c("Fly","1011 otherInfo===" + otherInfo.toString());
    }

    public static void reportZxbEvent1022(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXBREPORT.moduleName, ReportCodes.AllReportCodes.CODE_1022, otherInfo);
        Logger.c("Fly","1022 otherInfo===" + otherInfo.toString());
    }

    public static void reportZxbDetailEvent1024(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXBREPORT.moduleName, ReportCodes.AllReportCodes.CODE_1024, otherInfo);
        Logger.c("Fly","1024 otherInfo===" + otherInfo.toString());
    }

    public static void reportZxbEvent1026(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXBREPORT.moduleName, ReportCodes.AllReportCodes.CODE_1026, otherInfo);
        Logger.c("Fly","1026 otherInfo===" + otherInfo.toString());
    }

    public static void reportZxbEvent1012(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXBREPORT.moduleName, ReportCodes.AllReportCodes.CODE_1012, otherInfo);
        Logger.c("Fly","1012 otherInfo===" + otherInfo.toString());
    }

    public static void reportSelfLearningEvent1029(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        // Uses the first self-learning module, whereas the reportSelfLearningSecondEvent methods
        // below send to ZXB_SELFLEARNING_2. Both draw their codes from SelfLearningReportCodes.
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_SELFLEARNING.moduleName, ReportCodes.SelfLearningReportCodes.CODE_1029, otherInfo);
        Logger.c("Fly","1029 otherInfo===" + otherInfo.toString());
    }

    public static void reportSelfLearningEvent1033(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_SELFLEARNING.moduleName, ReportCodes.SelfLearningReportCodes.CODE_1033, otherInfo);
        Logger.c("Fly","1033 otherInfo===" + otherInfo.toString());
    }

    public static void reportSelfLearningSecondEvent1004(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_SELFLEARNING_2.moduleName, ReportCodes.SelfLearningReportCodes.CODE_1004, otherInfo);
        Logger.c("Fly","1004 otherInfo===" + otherInfo.toString());
    }

    public static void reportSelfLearningSecondEvent1013(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_SELFLEARNING_2.moduleName, ReportCodes.SelfLearningReportCodes.CODE_1013, otherInfo);
        Logger.c("Fly","1013 otherInfo===" + otherInfo.toString());
    }

    public static void reportSelfLearningSecondEvent1006(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_SELFLEARNING_2.moduleName, ReportCodes.SelfLearningReportCodes.CODE_1006, otherInfo);
        Logger.c("Fly","1006 otherInfo===" + otherInfo.toString());
    }

    public static void reportSelfLearningSecondEvent1007(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_SELFLEARNING_2.moduleName, ReportCodes.SelfLearningReportCodes.CODE_1007, otherInfo);
        Logger.c("Fly","1007 otherInfo===" + otherInfo.toString());
    }

    public static void reportSelfLearningSecondEvent1005(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_SELFLEARNING_2.moduleName, ReportCodes.SelfLearningReportCodes.CODE_1005, otherInfo);
        Logger.c("Fly","1005 otherInfo===" + otherInfo.toString());
    }

    public static void reportFriendPkEvent1003(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        // The friend PK report passes code "1003" as a literal to the ZXB_FRIEND_PK module.
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_FRIEND_PK.moduleName, "1003", otherInfo);
        Logger.c("Fly","1005 otherInfo===" + otherInfo.toString());
    }

    public static void reportSelfLearningSecondEvent1008(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_SELFLEARNING_2.moduleName, ReportCodes.SelfLearningReportCodes.CODE_1008, otherInfo);
        Logger.c("Fly","1008 otherInfo===" + otherInfo.toString());
    }

    public static void reportZxbVipEvent1055() {
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        // Code 1055 comes from AllReportCodes but is sent to ZXB_VIP, so that constant group
        // serves more than one module.
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_VIP.moduleName, ReportCodes.AllReportCodes.CODE_1055, otherInfo);
        Logger.c("Fly","1055 otherInfo===" + otherInfo.toString());
    }

    /**
     * 记录点击客服按钮。The code has no number of its own in ReportCodes, so the click goes under its
     * own name in the report module.
     */
    public static void logSobotClick() {
        Map<String,String> otherInfo = new HashMap<String,String>();
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXBREPORT.moduleName, "sobotClick", otherInfo);
        Logger.c("Fly","sobotClick otherInfo===" + otherInfo.toString());
    }

    /**
     * Adds six user fields to the given map, overwriting any entries under the same keys, so the
     * map must be mutable and non-null. The values come straight from VipType and UserManager, and
     * HashMap stores whatever they return, null included. Role is derived: "parent" when
     * isParent() is true, otherwise "student".
     */
    private static void addUserInfo(Map<String, String> otherInfo) {
        // vipinfo
        otherInfo.put(LogKeys.CommonKeys.viplevel, VipType.getCurrentVipName());
        // grade
        otherInfo.put("grade", UserManager.getInstance().getGradeCode());
        // phase
        otherInfo.put("phase", UserManager.getInstance().getPhase());
        // provinceCode
        otherInfo.put("province", UserManager.getInstance().getProvinceID());
        // cityCode
        otherInfo.put("city", UserManager.getInstance().getCityID());
        // role
        otherInfo.put(LogKeys.UserKeys.role, UserManager.getInstance().isParent() ? "parent" : "student");
    }

    /**
     * Maps the numeric VIP level to the label sent in reports. Lookup goes by vipValue, not
     * declaration order. SIMPLEVIP is declared third yet carries 3, and NORMALVIP is declared
     * fourth yet carries 2, so ordinal() cannot stand in for the level.
     */
    public enum VipType{
        NOTVIP("非VIP",0),
        EXPERIENCEVIP("体验VIP",1),
        SIMPLEVIP("基础VIP",3),
        NORMALVIP("学霸VIP",2);
        private String vipName;
        private int vipValue;
        VipType(String vipName,int vipValue){
            this.vipName = vipName;
            this.vipValue = vipValue;
        }

        public static String getCurrentVipName(){
            // Reads the level from UserConfig on every call, so the name follows the user's state
            // at the moment of reporting.
            int vipLevel = UserConfig.getInstance().getVipInfo().getVipLevel();
            return getVipNameThrouthVipLevel(vipLevel);
        }

        public static String getVipNameThrouthVipLevel(int vipLevel){
            // Scans the constants of the fully qualified VipType named here and returns the name
            // of the first whose value equals vipLevel.
            for(com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord.VipType vip : com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord.VipType.values()) {
                if (vip.getVipValue() == vipLevel) {
                    return vip.getVipName();
                }
            }
            // An unmatched level yields an empty string rather than null, so addUserInfo still
            // puts a viplevel entry, just with no text.
            return "";
        }

        public String getVipName() {
            return vipName;
        }

        public int getVipValue() {
            return vipValue;
        }
    }

    /**
     * 解析含 ZXBLogStamp 的字符串并上报，格式：ZXBLogStamp + 一个分隔字符 + eventCode?module=模块名&paramKey1=paramValue1
     *
     * @param logInfo
     */
    public static void reportLogStamp(String logInfo) {
        // Parses a marker string and reports it; logInfo must be non-null or indexOf throws.
        // Example: for "x ZXBLogStamp:1050?module=zxb_report&a=1" the marker is found at 2. Adding
        // its 11 characters gives 13, and skipping the one separator leaves
        // "1050?module=zxb_report&a=1". That yields code "1050", module "zxb_report" and the extra
        // entry a=1.
        Map<String, String> otherInfo = new HashMap<String, String>();
        String logStamp = "ZXBLogStamp";
        int index = logInfo.indexOf(logStamp);
        // Without the marker nothing is reported.
        if (index == -1) {
            return;
        }
        int length = logInfo.length();
        index += logStamp.length();
        // 跳过 ZXBLogStamp 后的一个分隔字符
        if (length <= index + 1) {
            return;
        }
        logInfo = logInfo.substring(index + 1);

        index = logInfo.indexOf("?");
        // The "?" is required even when no parameters follow; without it nothing is sent.
        if (index == -1) {
            return;
        }
        String eventCode = logInfo.substring(0, index);
        // Module defaults to the empty string, and that is what gets reported when no module
        // parameter is given.
        String module = "";

        length = logInfo.length();
        index += 1;
        if (length > index) {
            logInfo = logInfo.substring(index);
            String[] paramsArray = logInfo.split("&");
            for (String param : paramsArray) {
                String[] keyValue = param.split("=");
                // Only pairs that split into exactly two parts are kept. "a=" splits into one part
                // and "a=b=c" into three, so both are dropped silently. A repeated key, module
                // included, keeps its last value.
                if (keyValue.length == 2) {
					if ("module".equals(keyValue[0])) {
						module = keyValue[1];
					} else {
						otherInfo.put(keyValue[0], keyValue[1]);
					}
                }
            }
        }
        // User info is added after parsing, so a parameter named like a user field, such as grade,
        // is overwritten.
        addUserInfo(otherInfo);
        LogInfoClient.getInstance().report(module, eventCode, otherInfo);
        Logger.c("Fly", eventCode + " otherInfo===" + otherInfo.toString());
    }
}
