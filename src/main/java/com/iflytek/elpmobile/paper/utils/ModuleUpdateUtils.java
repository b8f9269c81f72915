package com.iflytek.elpmobile.paper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.zxuilib.widget.ToastUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells the user to update the app when a link names a paper module this version does not know.
 */
public class ModuleUpdateUtils {

    private static final Set<String> KNOWN_MODULES = new HashSet<>(Arrays.asList(
            "zxb_vip_introduce_page", "zxb_errorbook_web", "zxb_secret_paper", "zxb_consolidate_paper",
            "zxb_entry_report_detail", "zxb_inner_webview", "zxb_new_inner_webview", "zxb_original_paper",
            "zxb_paper_analysis", "zxb_knowledge_map_webview", "zxb_learning_statistics", "zxb_config_reset",
            "zxb_consolidation_study", "zxb_download_resource", "zxb_paper_detail", "errorbook_zx",
            "video_download_receiver"));

    /**
     * @return true when the module is unknown here and the update notice was shown; an empty
     * module is left to the caller.
     */
    public static boolean showUpdateAlertIfNeeded(Context context, String module) {
        if (TextUtils.isEmpty(module) || KNOWN_MODULES.contains(module.toLowerCase())) {
            return false;
        }
        ToastUtils.showText(context, "当前版本暂不支持该功能，请升级到最新版本", 3000);
        return true;
    }
}
