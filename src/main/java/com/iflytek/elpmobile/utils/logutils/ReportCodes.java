/*
 * Lists analytics event codes as string constants grouped by area, for use as the eventCode
 * argument of the OperateRecord report methods. The same number recurs across groups; "1001"
 * appears in every group, for example. A code therefore identifies an event only together with the
 * module it is sent under. Within a group, some numbers also have a second, suffixed name with an
 * equal string, and since the strings match, the receiver cannot tell which name was used.
 */
package com.iflytek.elpmobile.utils.logutils;

/**
 * 埋点事件码
 */
public interface ReportCodes {

    /**
     * The codes are not contiguous: 1002–1010, 1034–1036, 1057–1062 and 1072–1078 have no constant
     * here. OperateRecord draws from this group for both the ZXBREPORT and ZXB_VIP modules.
     */
    public static interface AllReportCodes{
        public static final String CODE_1001    = "1001";
        public static final String CODE_1011    = "1011";
        public static final String CODE_1012    = "1012";
        public static final String CODE_1013    = "1013";
        public static final String CODE_1014    = "1014";
        public static final String CODE_1015    = "1015";
        public static final String CODE_1016    = "1016";
        public static final String CODE_1017    = "1017";
        public static final String CODE_1018    = "1018";
        public static final String CODE_1019    = "1019";
        public static final String CODE_1020    = "1020";
        public static final String CODE_1021    = "1021";
        public static final String CODE_1022    = "1022";
        public static final String CODE_1023    = "1023";
        public static final String CODE_1024    = "1024";
        public static final String CODE_1025    = "1025";
        public static final String CODE_1026    = "1026";
        public static final String CODE_1027    = "1027";
        public static final String CODE_1028    = "1028";
        public static final String CODE_1029    = "1029";
        public static final String CODE_1030    = "1030";
        public static final String CODE_1031    = "1031";
        public static final String CODE_1032    = "1032";
        public static final String CODE_1033    = "1033";
        public static final String CODE_1037    = "1037";
        public static final String CODE_1038    = "1038";
        public static final String CODE_1039    = "1039";
        public static final String CODE_1040    = "1040";
        public static final String CODE_1041    = "1041";
        public static final String CODE_1042    = "1042";
        public static final String CODE_1043    = "1043";
        public static final String CODE_1044    = "1044";
        public static final String CODE_1045    = "1045";
        public static final String CODE_1046    = "1046";
        public static final String CODE_1047    = "1047";
        public static final String CODE_1048    = "1048";
        public static final String CODE_1049    = "1049";
        public static final String CODE_1050    = "1050";
        public static final String CODE_1051    = "1051";
        public static final String CODE_1052    = "1052";
        public static final String CODE_1053    = "1053";
        public static final String CODE_1054    = "1054";
        /**
         * Sent by reportZxbVipEvent1055 to ZXB_VIP, not to ZXBREPORT like the other codes
         * OperateRecord takes from this group.
         */
        public static final String CODE_1055    = "1055";
        public static final String CODE_1056    = "1056";
        public static final String CODE_1063    = "1063";
        public static final String CODE_1064    = "1064";
        public static final String CODE_1065    = "1065";
        public static final String CODE_1066    = "1066";
        public static final String CODE_1067    = "1067";
        public static final String CODE_1068    = "1068";
        public static final String CODE_1069    = "1069";
        public static final String CODE_1070    = "1070";
        public static final String CODE_1071    = "1071";
        public static final String CODE_1079    = "1079";
        public static final String CODE_1080    = "1080";

    }

    /**
     * CODE_1090 is sent by reportVipEvent1090 to the ZXB_VIP_2 module.
     */
    public static interface VipReportCodes{
        public static final String CODE_1000    = "1000";
        public static final String CODE_1001    = "1001";
        public static final String CODE_1002    = "1002";
        public static final String CODE_1005    = "1005";
        public static final String CODE_1090    = "1090";
    }

    /**
     * Both numbers also appear in other groups, so only the module a report is sent under keeps
     * them apart.
     */
    public static interface PkReportCodes{
        public static final String CODE_1001    = "1001";
        public static final String CODE_1002    = "1002";
    }

    /**
     * The constants are not in numeric order: 1057 and 1058 come first, then the codes descend
     * from 1021.
     */
    public static interface ActivityReportCodes{
        public static final String CODE_1057    = "1057";
        public static final String CODE_1058    = "1058";
        public static final String CODE_1021    = "1021";

        public static final String CODE_1020    = "1020";
        public static final String CODE_1019    = "1019";
        public static final String CODE_1016    = "1016";
        public static final String CODE_1012    = "1012";
        public static final String CODE_1010    = "1010";
        public static final String CODE_1007    = "1007";
        public static final String CODE_1004    = "1004";
        public static final String CODE_1003    = "1003";
        public static final String CODE_1002    = "1002";
        public static final String CODE_1001    = "1001";
        /**
         * Two aliases sit at the end: CODE_1020_VIP_BUTTON equals CODE_1020 and
         * CODE_1021_NON_VIP_BUTTON equals CODE_1021, so reports sent with either name carry
         * identical codes.
         */
        public static final String CODE_1020_VIP_BUTTON    = "1020";
        public static final String CODE_1021_NON_VIP_BUTTON    = "1021";
    }

    /**
     * Contiguous from 1001 to 1019, then from 1024 to 1035, with no constants for 1020–1023.
     * OperateRecord sends 1029 and 1033 to ZXB_SELFLEARNING, and 1004–1008 and 1013 to
     * ZXB_SELFLEARNING_2.
     */
    public static interface SelfLearningReportCodes{
        public static final String CODE_1001    = "1001";
        public static final String CODE_1002    = "1002";
        public static final String CODE_1003    = "1003";
        public static final String CODE_1004    = "1004";
        public static final String CODE_1005    = "1005";
        public static final String CODE_1006    = "1006";
        public static final String CODE_1007    = "1007";
        public static final String CODE_1008    = "1008";
        public static final String CODE_1009    = "1009";
        public static final String CODE_1010    = "1010";
        public static final String CODE_1011    = "1011";
        public static final String CODE_1012    = "1012";
        public static final String CODE_1013    = "1013";
        public static final String CODE_1014    = "1014";
        public static final String CODE_1015    = "1015";
        public static final String CODE_1016    = "1016";
        public static final String CODE_1017    = "1017";
        public static final String CODE_1018    = "1018";
        public static final String CODE_1019    = "1019";
        public static final String CODE_1024    = "1024";
        public static final String CODE_1025    = "1025";
        public static final String CODE_1026    = "1026";
        public static final String CODE_1027    = "1027";
        public static final String CODE_1028    = "1028";
        public static final String CODE_1029    = "1029";
        public static final String CODE_1030    = "1030";
        public static final String CODE_1031    = "1031";
        public static final String CODE_1032    = "1032";
        public static final String CODE_1033    = "1033";
        public static final String CODE_1034    = "1034";
        public static final String CODE_1035    = "1035";
    }

    /**
     * Several numbers carry more than one name here. 1001 is both CODE_1001 and
     * CODE_1001_XUEBA_ANALYSIS, and 1007, 1020 and 1021 each have a plain and a suffixed name.
     * Each alias is a separate constant, so editing one value does not change its twin.
     */
    public static interface ZxbReportCodes{
        public static final String CODE_1001_XUEBA_ANALYSIS    = "1001";
        /**
         * 1061 and 1062 sit among the low codes, outside the 1000–1025 run that the rest of the
         * group covers.
         */
        public static final String CODE_1061    = "1061";
        public static final String CODE_1062    = "1062";
        public static final String CODE_1000    = "1000";
        public static final String CODE_1001    = "1001";

        public static final String CODE_1020_MULTI_SELECT    = "1020";

        public static final String CODE_1002    = "1002";
        public static final String CODE_1003    = "1003";
        public static final String CODE_1004    = "1004";
        public static final String CODE_1005    ="1005";
        public static final String CODE_1006    = "1006";
        public static final String CODE_1007    = "1007";
        public static final String CODE_1008_BOOKSHELF_TAB    = "1008";
        public static final String CODE_1008    = "1008";
        public static final String CODE_1009    = "1009";
        public static final String CODE_1010    = "1010";
        public static final String CODE_1011    = "1011";
        public static final String CODE_1012    = "1012";
        public static final String CODE_1013    ="1013";
        public static final String CODE_1014    = "1014";
        public static final String CODE_1015    = "1015";
        public static final String CODE_1016    = "1016";
        public static final String CODE_1017    ="1017";
        public static final String CODE_1018    = "1018";
        public static final String CODE_1007_PLAY_FAILED    = "1007";
        /**
         * CODE_1008_RETRY is a third name for "1008", after CODE_1008_BOOKSHELF_TAB and CODE_1008,
         * and a report sent with any of the three looks the same.
         */
        public static final String CODE_1008_RETRY    = "1008";
        public static final String CODE_1021_CORRECTION_RECORD    = "1021";
        public static final String CODE_1019    = "1019";
        public static final String CODE_1020    = "1020";
        public static final String CODE_1021    = "1021";
        public static final String CODE_1022    = "1022";
        public static final String CODE_1023    = "1023";
        public static final String CODE_1024    = "1024";
        public static final String CODE_1025    = "1025";


    }

}
