/*
 * Holds module name strings, split into a scanner group and a general group. ModuleNames pairs
 * several base names with a variant suffixed "2", and each is a distinct string, so wherever one
 * is passed as a module name the two stay separate.
 */
package com.iflytek.elpmobile.utils.logutils;

public interface LogModuleNames {

    /**
     * 自定义扫描模块名
     */
    public static interface ScannerModuleNames {
        public static final String tfbScanner = "tfb_scanner";
    }

    /**
     * 自定义模块名
     */
    public static interface ModuleNames {
        public static final String exampleModule = "example_module";
        public static final String zxbReport = "zxb_report";
        public static final String zxbSelflearning = "zxb_selflearning";
        public static final String zxbVip = "zxb_vip";


        public static final String zxbReport2 = "zxb_report2";
        public static final String zxbSelflearning2 = "zxb_selflearning2";
        public static final String zxbVip2 = "zxb_vip2";

        public static final String zxbActivity = "zxb_activity";

        public static final String tfsjBookshelves = "tfsj_bookshelves";

        public static final String zxbPaymentorder = "zxb_paymentorder";
    }
}
